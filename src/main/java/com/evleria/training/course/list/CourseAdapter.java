/*
 * Binds each Course to a row of the course list layout: loads its cover image, fills title and
 * description, and shows either the elective name or a fixed chosen label. The row root is
 * registered for child clicks so the host can react to taps on the whole row.
 */
package com.evleria.training.course.list;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.Course;

public class CourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {
    public CourseAdapter() {
        super(R.layout.adapter_course_layout);
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder helper, Course item) {
        ImageView coverView = helper.getView(R.id.iv_cover);
        TextView selectView = helper.getView(R.id.tv_elective);
        // The cover is a relative path appended to a fixed base address; with an empty cover only
        // the base is loaded, and the placeholder drawable shows while loading and on failure.
        String url = "http://training.example:9092";
        if (!TextUtils.isEmpty(item.getCover())) {
            url += item.getCover();
        }
        Glide.with(coverView)
                .load(url)
                .placeholder(R.drawable.image_placeholder_shape)
                .error(R.drawable.image_placeholder_shape).into(coverView);
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_desc, item.getDescription());
        // haveSelect equal to 1 marks the course as chosen, and that selected state then picks the
        // label.
        selectView.setSelected(item.getHaveSelect() == 1);
        selectView.setText(selectView.isSelected() ? "已选" : item.getIsElectiveName());
    }
}
