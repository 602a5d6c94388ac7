/*
 * Binds each Course to a list row: a cover image loaded with Glide, a title with an optional
 * bracketed prefix, a description, a status, a deadline and a progress bar.
 */
package com.evleria.training.course;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.Course;

/**
 * 我的课程适配器
 */
public class MineCourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public MineCourseAdapter() {
        super(R.layout.adapter_mine_course_layout);
        // Taps on item_root are reported through the adapter's child-click listener rather than
        // the item-click listener.
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder helper, Course item) {
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        // The cover path is appended to this host; if the cover is empty, Glide is given the bare
        // host.
        String imgUrl = "http://training.example:9092";
        if (!TextUtils.isEmpty(item.getCover())) {
            imgUrl += item.getCover();
        }
        Glide.with(iv_cover)
                .load(imgUrl)
                .placeholder(R.drawable.image_placeholder_shape)
                .error(R.drawable.image_placeholder_shape)
                .into(iv_cover);

        // Stays empty unless an elective name exists, so the title then shows without a prefix.
        String extraInfo = "";

        String isElectiveName = item.getIsElectiveName();
        if (!TextUtils.isEmpty(isElectiveName)) {
            // For an elective name "X" and title "T", the title shown becomes "[X]T".
            extraInfo += "[" + isElectiveName + "]";
        }
        helper.setText(R.id.tv_title, extraInfo + item.getTitle());
        helper.setText(R.id.tv_desc, item.getDescription());
        helper.setText(R.id.tv_status, item.getCourseStatusName());
        // Fills the deadline format string's argument with the course end date.
        helper.setText(R.id.tv_end_time, getContext().getString(R.string.deadline, item.getEndDate()));

        ProgressBar progress_bar = helper.getView(R.id.progress_bar);
        // The int cast truncates any fraction; a value of 42.7 would show as 42.
        progress_bar.setProgress((int) item.getNowProcess());
    }
}
