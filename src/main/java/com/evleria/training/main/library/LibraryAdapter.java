/*
 * Binds each Library item into one row layout: title and create date as text, a cover image loaded
 * by Glide from a fixed host prefix plus the item's cover path, and a nested RecyclerView that
 * shows the item's tag strings through LibraryTagAdapter in a wrapping flexbox row.
 */
package com.evleria.training.main.library;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evleria.training.R;
import com.evleria.training.bean.Library;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

public class LibraryAdapter extends BaseQuickAdapter<Library, BaseViewHolder> {
    public LibraryAdapter() {
        super(R.layout.adapter_library_layout);
        // Registers the row root for child-click callbacks, so a listener set for item-child
        // clicks receives taps on the whole row.
        addChildClickViewIds(R.id.item_root);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Library library) {
        ImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
        baseViewHolder.setText(R.id.tv_title, library.getTitle());
        baseViewHolder.setText(R.id.tv_time, library.getCreateDate());
        Glide.with(ivCover)
                .load("http://library-host.example:9092" + library.getCover())
                .placeholder(R.drawable.image_placeholder_shape)
                .error(R.drawable.image_placeholder_shape)
                .into(ivCover);

        RecyclerView rvTags = baseViewHolder.getView(R.id.recycler_view);
        // Holders are recycled, so the flexbox manager is created only on the first bind of a
        // holder and then kept.
        if (rvTags.getLayoutManager() == null) {
            FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            rvTags.setLayoutManager(manager);
        }
        // A new tag adapter is attached on every bind, so the tags from the item this holder
        // showed before are replaced.
        LibraryTagAdapter adapter = new LibraryTagAdapter();
        rvTags.setAdapter(adapter);
        adapter.setList(library.getLibraryTagList());
    }
}
