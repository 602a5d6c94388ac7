/*
 * Binds each CourseNote to a list row that shows its creation date and its content text.
 */
package com.evleria.training.course.note;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.CourseNote;

public class CourseNoteAdapter extends BaseQuickAdapter<CourseNote, BaseViewHolder> {

    public CourseNoteAdapter() {
        super(R.layout.adapter_course_note_layout);
        // Registers the row root for child clicks, so a listener set with
        // setOnItemChildClickListener fires when a note row is tapped.
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder helper, CourseNote item) {
        helper.setText(R.id.tv_time,item.getCreateDate());
        helper.setText(R.id.tv_content,item.getContent());
    }
}
