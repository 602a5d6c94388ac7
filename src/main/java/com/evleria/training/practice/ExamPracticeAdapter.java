/*
 * Binds each ExamPaper to one list row, showing its plan name, paper type name and a date line,
 * and registers the row root so taps arrive through the adapter's child-click listener.
 */
package com.evleria.training.practice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamPaper;

public class ExamPracticeAdapter extends BaseQuickAdapter<ExamPaper, BaseViewHolder> {

    public ExamPracticeAdapter() {
        super(R.layout.adapter_exam_practice_layout);
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder holder, ExamPaper item) {
        holder.setText(R.id.tv_title,item.getExamPlanName());
        holder.setText(R.id.tv_desc,item.getPaperTypeName());
        // Fills the exam_start_end_date string resource's format argument with the paper's end
        // date.
        holder.setText(R.id.tv_date,getContext().getString(R.string.exam_start_end_date,item.getEndDate()));

    }
}
