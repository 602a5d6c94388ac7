/*
 * Lists coursewares with a type icon, a title colored by learned state, and studied time over
 * total duration. It also finds an item in the current data by its ID.
 */
package com.evleria.training.course.detail;

import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.CourseWare;

import java.util.List;

/**
 * 课件 适配器
 */
public class CourseWareAdapter extends BaseQuickAdapter<CourseWare, BaseViewHolder> {

    public CourseWareAdapter() {
        super(R.layout.adapter_courseware_layout);
        addChildClickViewIds(R.id.item_root);
    }

    /**
     * Linear scan of the current data; returns the first item whose ID matches, or null if none
     * does.
     */
    public CourseWare getCourseWare(int id) {
        List<CourseWare> list = getData();
        for (CourseWare courseWare : list) {
            if (courseWare.getId() == id) {
                return courseWare;
            }
        }
        return null;
    }

    @Override
    public void convert(BaseViewHolder helper, CourseWare item) {
        String fileType = item.getFileType();
        // Only the exact strings "pdf" and "PDF" get the PDF icon; any other type, such as "Pdf"
        // or "mp4", gets the video icon.
        if (fileType.equals("pdf") || fileType.equals("PDF")) {
            helper.setImageResource(R.id.iv_type, R.mipmap.ic_pdf_small);
        } else {
            helper.setImageResource(R.id.iv_type, R.mipmap.ic_video_small);
        }
        helper.setText(R.id.tv_title, item.getTitle());
        if (item.isExists()) { //已学习
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.colorBlack));
        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(getContext(), R.color.color999999));
        }
        // formatElapsedTime takes seconds; 75 becomes "01:15" and 3725 becomes "1:02:05".
        helper.setText(R.id.tv_learn_progress, getContext().getString(R.string.courseware_study_duration,
                DateUtils.formatElapsedTime(item.getStudyDuration()),
                DateUtils.formatElapsedTime(item.getDuration())));
    }
}
