/*
 * Binds the outer home list, whose rows are sections of three kinds: courses, exams and practices.
 * Each row shows a title and an item count, and gets a fresh nested adapter for its inner list.
 * Tapping the row's more view opens the screen that matches the section kind.
 */
package com.evleria.training.main.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.ExamPlan;
import com.evleria.training.bean.HomeCourseItem;
import com.evleria.training.bean.HomeExamItem;
import com.evleria.training.bean.HomePracticeItem;
import com.evleria.training.bean.Practice;
import com.evleria.training.course.MineCourseActivity;
import com.evleria.training.exam.record.ExamRecordActivity;
import com.evleria.training.practice.ExamPracticeActivity;

import java.util.List;

public class HomeAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> implements OnItemChildClickListener {

    public HomeAdapter2() {
        super(R.layout.adapter_home_layout);

        // Only the more view is registered for child clicks, and the adapter is its own listener,
        // so those clicks land in onItemChildClick.
        addChildClickViewIds(R.id.tv_more);

        setOnItemChildClickListener(this);

    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {

        // Rows are bound by runtime type; objects of any other class get no text or adapter set.
        if (item instanceof HomeCourseItem) {
            HomeCourseItem entity = (HomeCourseItem) item;

            helper.setText(R.id.tv_title, entity.getTitle());

            List<Course> list = entity.getList();
            // The size becomes text through string concatenation, so three courses show 3; the
            // list must not be null.
            helper.setText(R.id.tv_count, "" + list.size());

            // A new nested adapter is built on every bind, replacing whatever adapter the recycled
            // RecyclerView held.
            HomeCourseAdapter adapter = new HomeCourseAdapter();

            // setList gives the inner adapter this section's items; the inner adapter handles taps
            // on its own rows.
            adapter.setList(entity.getList());
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            recyclerView.setAdapter(adapter);

        } else if (item instanceof HomeExamItem) {

            HomeExamItem entity = (HomeExamItem) item;

            helper.setText(R.id.tv_title, entity.getTitle());

            List<ExamPlan> list = entity.getList();
            helper.setText(R.id.tv_count, "" + list.size());

            HomeExamAdapter adapter = new HomeExamAdapter();

            adapter.setList(entity.getList());
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            recyclerView.setAdapter(adapter);

        } else if (item instanceof HomePracticeItem) {

            HomePracticeItem entity = (HomePracticeItem) item;

            helper.setText(R.id.tv_title, entity.getTitle());

            List<Practice> list = entity.getList();
            helper.setText(R.id.tv_count, "" + list.size());

            HomePracticeAdapter adapter = new HomePracticeAdapter();

            adapter.setList(list);
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            recyclerView.setAdapter(adapter);

        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // The position indexes the outer data list, so the section's class alone picks the
        // destination; no extras are passed.
        Object obj = getData().get(position);
        if (obj instanceof HomeCourseItem) {

            getContext().startActivity(new Intent(getContext(), MineCourseActivity.class));

        } else if (obj instanceof HomeExamItem) {
            getContext().startActivity(new Intent(getContext(), ExamRecordActivity.class));


        } else if (obj instanceof HomePracticeItem) {
            getContext().startActivity(new Intent(getContext(), ExamPracticeActivity.class));


        }
    }
}
