/*
 * Renders the exam as one row per ExamQuestion and picks the layout by the item's view type: types
 * 1 to 3 show a choice list driven by MultiChoiceAdapter, and types 4 to 6 use the text-answer
 * layout. Both branches show the type name, a one-based index, the total item count and the title.
 */
package com.evleria.training.exam;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.exam.answer.MultiChoiceAdapter;

public class ExamAdapter extends BaseMultiItemQuickAdapter<ExamQuestion, BaseViewHolder> {

    public ExamAdapter(){
        addItemType(1,R.layout.adapter_exam_layout);
        addItemType(2,R.layout.adapter_exam_layout);
        addItemType(3,R.layout.adapter_exam_layout);
        addItemType(4,R.layout.adapter_exam_question_answer_layout);
        addItemType(5,R.layout.adapter_exam_question_answer_layout);
        addItemType(6,R.layout.adapter_exam_question_answer_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamQuestion item) {
        // The index shown is the position plus one, so position 0 in a list of 10 items shows "1"
        // and "10".
        int pos = helper.getAdapterPosition();
        int count = getItemCount();

        // The holder's view type selects the branch; a type outside 1 to 6 binds nothing.
        switch (helper.getItemViewType()){
            case 1:
            case 2:
            case 3:
                helper.setText(R.id.tv_type,item.getTypeName());
                helper.setText(R.id.tv_index,""+(pos+1));
                helper.setText(R.id.tv_count,""+count);
                helper.setText(R.id.tv_title,item.getTitle());

                // A new option adapter is built on each bind and attached to the list before the
                // options are set.
                final MultiChoiceAdapter adapter = new MultiChoiceAdapter();
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                recyclerView.setAdapter(adapter);
                adapter.setList(item.getOptions());
                // Tapping an option rebinds this question through the payload form of convert,
                // passing the question's options list as the payloads.
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // 选项点击后以选项列表作为payloads重新绑定该题
                        convert(helper,item,item.getOptions());
                    }
                });
                break;
            case 4:
            case 5:
            case 6:
                EditText etAnswer = helper.getView(R.id.et_answer);
                helper.setText(R.id.tv_type,item.getTypeName());
                helper.setText(R.id.tv_index,""+(pos+1));
                helper.setText(R.id.tv_count,""+count);
                helper.setText(R.id.tv_title,item.getTitle());

                break;
        }
    }
}
