/*
 * Binds each ExamPaper to a list row. The title is the plan name preceded by a bracketed label
 * chosen from type codes 1 to 4; any other code gets no label. The description is the paper type
 * name.
 */
package com.evleria.training.practice.wrong;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.ExamPaper;

public class WrongQuestionAdapter extends BaseQuickAdapter<ExamPaper, BaseViewHolder> {
    public WrongQuestionAdapter() {
        super(R.layout.adapter_wrong_question_layout);
        // Registers the row root for BaseQuickAdapter's child-click callback, so taps arrive
        // through the adapter's child-click listener.
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder helper, ExamPaper item) {
        String prefix ="";
        int type=item.getType();
        if (type==1){
            prefix ="[普通考试]";
        }else if (type==2){
            prefix ="[练习]";
        }else if (type==3){
            prefix ="[调查问卷]";
        }else if (type==4){
            prefix ="[班前一题]";
        }

        helper.setText(R.id.tv_title, prefix +item.getExamPlanName());

        helper.setText(R.id.tv_desc,item.getPaperTypeName());
    }
}
