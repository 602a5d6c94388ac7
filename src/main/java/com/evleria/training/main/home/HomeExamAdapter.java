/*
 * Binds the home exam section's nested list. Each row shows the plan name and a date range, and
 * tapping it opens the exam plan screen for that item.
 */
package com.evleria.training.main.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamPlan;
import com.evleria.training.exam.plan.ExamPlanActivity;

public class HomeExamAdapter extends BaseQuickAdapter<ExamPlan, BaseViewHolder> implements OnItemChildClickListener {

    public HomeExamAdapter() {
        super(R.layout.adapter_home_exam_layout);
        addChildClickViewIds(R.id.item_root);
        setOnItemChildClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamPlan item) {

        helper.setText(R.id.tv_title, item.getExamPlanName());

        // The text is built from whichever dates are present: both give start - end, only a start
        // gives start, only an end gives a leading dash such as - end, and neither gives an empty
        // string.
        String desc = "";
        if (!TextUtils.isEmpty(item.getStartDate())) {
            desc = item.getStartDate();
        }

        if (!TextUtils.isEmpty(item.getEndDate())) {
            desc = desc + " - " + item.getEndDate();
        }

        helper.setText(R.id.tv_desc, desc);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        ExamPlan item = getData().get(position);
        if (item != null) {

            Intent intent = new Intent(getContext(), ExamPlanActivity.class);
            // The item id is sent under the examUserId key, not id.
            intent.putExtra("examUserId", item.getId());
            getContext().startActivity(intent);
        }
    }
}
