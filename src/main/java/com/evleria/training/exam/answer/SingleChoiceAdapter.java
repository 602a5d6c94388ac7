/*
 * Lists a question's options in a RecyclerView, showing each option's key, value and selected
 * state, and reports taps on the row root as child clicks. setSelect gives single-choice toggling,
 * and setSelectKey marks options from a list of saved keys.
 */
package com.evleria.training.exam.answer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.QuestionOption;

import java.util.List;

public class SingleChoiceAdapter extends BaseQuickAdapter<QuestionOption, BaseViewHolder> {

    public SingleChoiceAdapter() {
        super(R.layout.adapter_exam_option_layout);
        addChildClickViewIds(R.id.option_root);
    }

    public void setSelectKey(List<String> keys){
        for(QuestionOption item : getData()){
            // Only turns selection on, so options whose key is absent keep their current state and
            // the keys add to the selection rather than replace it.
            if(keys.contains(item.getKey())){
                item.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelect(int position){
        List<QuestionOption> list = getData();
        for(int i = 0;i<list.size();i++){
            // Tapping the selected option clears it, so none may end up selected: with option 1
            // selected, setSelect(1) leaves none, while setSelect(2) moves the selection to option
            // 2.
            if(i == position){
                boolean value = !list.get(i).isSelected();
                list.get(i).setSelected(value);
            }else{
                list.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, QuestionOption item) {
        holder.setText(R.id.tv_option_key, item.getKey());
        holder.setText(R.id.tv_option_value, item.getValue());
        holder.getView(R.id.option_root).setSelected(item.isSelected());

    }
}
