/*
 * Binds each result-detail item into one row of a RecyclerView list, setting a title text, a value
 * text and the row root's background drawable, all taken straight from the item.
 */
package com.evleria.training.exam.result;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamResultDetailItem;

public class ExamResultDetailAdapter extends BaseQuickAdapter<ExamResultDetailItem, BaseViewHolder> {
    public ExamResultDetailAdapter() {
        super(R.layout.adapter_exam_result_detail_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamResultDetailItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_value, item.getValue());
        // The drawable comes from the item, so each row can carry its own background resource.
        helper.setBackgroundResource(R.id.item_root, item.getDrawableResource());
    }
}
