/*
 * Binds each tag string into the text view of a single tag layout; LibraryAdapter creates one of
 * these per row to fill its nested tag list.
 */
package com.evleria.training.main.library;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;

public class LibraryTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LibraryTagAdapter() {
        super(R.layout.adapter_library_tat_layout);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_tag_name, s);
    }
}
