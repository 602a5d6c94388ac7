/*
 * Shows a question's options with their key and value, keeps each option's selected flag on the
 * QuestionOption itself, and reflects that flag as the row's selected state.
 */
package com.evleria.training.exam.answer;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.QuestionOption;

import java.util.List;

public class MultiChoiceAdapter extends BaseQuickAdapter<QuestionOption, BaseViewHolder> {

    public MultiChoiceAdapter() {
        super(R.layout.adapter_exam_option_layout);
        addChildClickViewIds(R.id.option_root);
    }

    /**
     * 设置选中key
     */
    public void setSelectKeys(List<String> selectKeys) {
        List<QuestionOption> data = getData();
        // Only sets flags to true: an option already selected but absent from selectKeys stays
        // selected, and a null selectKeys throws.
        for (QuestionOption item : data) {
            if (selectKeys.contains(item.getKey())) {
                item.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 切换该项的选中状态
     */
    public void setSelect(int position) {
        List<QuestionOption> data = getData();
        // Toggles only the option at position, so position 1 flips the second option; an
        // out-of-range position toggles nothing but still notifies that position.
        for (int i = 0; i < data.size(); i++) {
            QuestionOption item = data.get(i);
            if (i == position) {
                item.setSelected(!item.isSelected());
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public void convert(BaseViewHolder helper, QuestionOption item) {
        helper.setText(R.id.tv_option_key,item.getKey());
        helper.setText(R.id.tv_option_value,item.getValue());
        View optionView = helper.getView(R.id.option_root);
        optionView.setSelected(item.isSelected());
    }
}
