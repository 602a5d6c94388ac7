/*
 * Binds each DailyExam to a list row with its plan name and date range, and registers the row root
 * for child-click events.
 */
package com.evleria.training.practice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.DailyExam;

public class WorkPracticeAdapter extends BaseQuickAdapter<DailyExam, BaseViewHolder> {

    public WorkPracticeAdapter() {
        super(R.layout.adapter_work_practice_layout);
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder holder, DailyExam item) {
        holder.setText(R.id.tv_title,item.getExamPlanName());
        // Joins start and end date with a Chinese "to" separator, for example a start of 2 and end
        // of 9 becomes "2至9".
        holder.setText(R.id.tv_desc,item.getStartDate()+"至"+item.getEndDate());

    }
}
