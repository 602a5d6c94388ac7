/*
 * Binds one exam paper per row of the exam record list: the paper type name as title, a
 * description built from name and duration, a coloured status label and a time range. Taps on the
 * enter-exam and view-result buttons are registered as child clicks, so they reach the adapter's
 * child-click listener rather than the row click.
 */
package com.evleria.training.exam.record;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamPaper;

public class ExamRecordAdapter extends BaseQuickAdapter<ExamPaper, BaseViewHolder> {

    public ExamRecordAdapter() {
        super(R.layout.adapter_exam_record_layout);
        addChildClickViewIds(R.id.enter_exam,R.id.view_result);
    }

    @Override
    public void convert(BaseViewHolder holder, ExamPaper item) {
        holder.setText(R.id.tv_exam_title,item.getPaperTypeName());
        holder.setText(R.id.tv_exam_desc,getContext().getString(R.string.exam_title_duration,item.getPaperName(),item.getDuration()));

        int status = item.getExamStatus();
        int color;
        String statusText;
        // Status 1 is completed and 2 is unfinished, each with its own colour; any other value,
        // such as 0 or a negative, shows the not-started label with color999999.
        if(status == 1){
            color = R.color.color7DC4A4;
            statusText = "已完成";
        }else if(status==2){
            color = R.color.colorEB8E83;
            statusText = "未完成";
        }else{
            color = R.color.color999999;
            statusText = "未开始";
        }

        holder.setText(R.id.tv_status,statusText);
        holder.setTextColorRes(R.id.tv_status,color);

        String startDate = item.getStartDate();
        String endDate = item.getEndDate();
        String tValue;
        // Only the end date decides the wording: a null or empty end date shows the no-time-limit
        // text even if a start date is set, otherwise both dates fill date_start_end_date.
        if(TextUtils.isEmpty(endDate)){
            tValue = "不限时间";
        }else{
            tValue = getContext().getString(R.string.date_start_end_date,startDate,endDate);
        }
        holder.setText(R.id.tv_exam_time,getContext().getString(R.string.exam_start_end_date,tValue));
    }
}
