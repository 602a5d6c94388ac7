/*
 * Shows an exam paper record as one list row holding the exam plan name and a line with the start
 * time and score. A tap on the result view in each row is routed to the adapter's child-click
 * listener.
 */
package com.evleria.training.exam.result;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamPaper;

import java.util.Locale;

public class ExamResultRecordAdapter extends BaseQuickAdapter<ExamPaper, BaseViewHolder> {
    public ExamResultRecordAdapter() {
        super(R.layout.adapter_exam_result_record_layout);
        // Child views must be registered here before the host's child-click listener receives taps
        // on them.
        addChildClickViewIds(R.id.tv_exam_result);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamPaper item) {
        helper.setText(R.id.tv_title, item.getExamPlanName());
        Context context = getContext();
        String format = context.getString(R.string.exam_score_result_desc,item.getStartTime(),item.getScore()+"");
        // The score is turned into text by concatenation. In %1s and %2s the digits are minimum
        // widths, not argument indexes, so the two values fill the slots in argument order.
        helper.setText(R.id.tv_desc,String.format(Locale.getDefault(),"考试时间：%1s 考试得分： %2s",item.getStartTime(),item.getScore()+""));
    }
}
