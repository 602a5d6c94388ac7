/*
 * Binds each CourseProblem to a row showing author, date and content, and fills a nested list with
 * the problem's answer strings through ProblemAnswerAdapter.
 */
package com.evleria.training.course.problem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.CourseProblem;

import java.util.List;

public class CourseProblemAdapter extends BaseQuickAdapter<CourseProblem, BaseViewHolder> {

    public CourseProblemAdapter() {
        super(R.layout.adapter_course_problem_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, CourseProblem item) {
        helper.setText(R.id.tv_name,item.getUserName());
        helper.setText(R.id.tv_time,item.getCreateDate());
        helper.setText(R.id.tv_content,item.getContent());

        List<String> answers = item.getAnswers();
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A null or empty answer list hides the nested list; otherwise it is made visible again,
        // because a recycled row may have been hidden for an earlier problem.
        if(answers == null || answers.isEmpty()){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, so one problem's answers are never shown under
            // another.
            ProblemAnswerAdapter adapter = new ProblemAnswerAdapter();
            adapter.setList(item.getAnswers());
            recyclerView.setAdapter(adapter);
        }

    }
}
