/*
 * Binds TrainClass items to rows of adapter_offline_train_layout. Each row shows the title and
 * creation date, and the background of tv_assessment is chosen from the item's status and plan
 * category.
 */
package com.evleria.training.offline;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.TrainClass;

public class OfflineTrainAdapter extends BaseQuickAdapter<TrainClass, BaseViewHolder> {

    public OfflineTrainAdapter() {
        super(R.layout.adapter_offline_train_layout);
        // Registering tv_assessment makes taps on it reach the adapter's child-click listener.
        addChildClickViewIds(R.id.tv_assessment);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TrainClass trainClass) {
        baseViewHolder.setText(R.id.tv_title, trainClass.getTitle());
        baseViewHolder.setText(R.id.tv_time, trainClass.getCreateDate());
        // Status 1 gets corner_4_f2f2f2_shape. Otherwise only plan categories 2 and 4 get
        // corner_4_6093c7_shape; for example, status 0 with category 3 falls back to f2f2f2.
        if(trainClass.getStatus() == 1){
            baseViewHolder.setBackgroundResource(R.id.tv_assessment,R.drawable.corner_4_f2f2f2_shape);
        }else {
            if (trainClass.getPlanCategory() == 2 || trainClass.getPlanCategory() == 4) {
                baseViewHolder.setBackgroundResource(R.id.tv_assessment,R.drawable.corner_4_6093c7_shape);
            } else {
                baseViewHolder.setBackgroundResource(R.id.tv_assessment,R.drawable.corner_4_f2f2f2_shape);
            }
        }
    }
}
