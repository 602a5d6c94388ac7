/*
 * Shows each answer string of a problem as its own row in the nested answer list that
 * CourseProblemAdapter builds.
 */
package com.evleria.training.course.problem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;

public class ProblemAnswerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProblemAnswerAdapter() {
        super(R.layout.adapter_course_problem_answer_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_answer,item);
    }
}
