/*
 * Binds the home practice section's nested list. Rows show the plan name and an optional date
 * range, and tapping one starts the answer screen for that practice.
 */
package com.evleria.training.main.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.Practice;
import com.evleria.training.exam.answer.ExamAnswerActivity;

public class HomePracticeAdapter extends BaseQuickAdapter<Practice, BaseViewHolder> implements OnItemChildClickListener {

    public HomePracticeAdapter() {
        super(R.layout.adapter_home_practice_layout);
        addChildClickViewIds(R.id.item_root);
        setOnItemChildClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder helper, Practice item) {

        helper.setText(R.id.tv_title, item.getExamPlanName());

        // The dates combine as in the exam list: start and end give start - end, an end alone
        // gives - end, and neither leaves the text empty.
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

        Practice item = getData().get(position);
        // A null entry is skipped.
        if (item != null) {

            Intent intent = new Intent(getContext(), ExamAnswerActivity.class);
            // Both the id and the plan name are passed, under the keys id and title.
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getExamPlanName());
            getContext().startActivity(intent);
        }
    }
}
