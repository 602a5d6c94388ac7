/*
 * Binds the home course section's nested list. Each row shows a course title, status name and
 * rounded cover, and tapping the row opens the course detail screen with the course id.
 */
package com.evleria.training.main.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.Course;
import com.evleria.training.course.detail.CourseDetailActivity;

public class HomeCourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> implements OnItemChildClickListener {

    public HomeCourseAdapter() {
        super(R.layout.adapter_home_course_layout);

        // The whole row root is the click target, routed to this adapter's own onItemChildClick.
        addChildClickViewIds(R.id.item_root);
        setOnItemChildClickListener(this);
    }

    @Override
    public void convert(BaseViewHolder helper, Course item) {

        ImageView ivCover = helper.getView(R.id.iv_cover);

        helper.setText(R.id.tv_title, item.getTitle());

        RequestManager manager = Glide.with(ivCover);
        // The transformations apply in order: crop to fill, then round the corners by 10 pixels; a
        // failed load shows the default image.
        manager.load("http://training.example:9092" + item.getCover())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                .error(R.mipmap.ic_default1)
                .into(ivCover);


        helper.setText(R.id.tv_desc, item.getCourseStatusName());

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        // The position indexes this adapter's own data, which is the section's course list.
        Course item = getData().get(position);
        // A null entry is ignored instead of launching the detail screen.
        if (item != null) {

            Intent intent = new Intent(getContext(), CourseDetailActivity.class);
            intent.putExtra("id", item.getId());
            getContext().startActivity(intent);
        }
    }
}
