/*
 * Shows each Announce in the banner as a full-size, center-cropped image loaded from the training
 * server, and opens the announcement's content in a web view when tapped.
 */
package com.evleria.training.main.home;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evleria.training.bean.Announce;
import com.evleria.training.main.home.announce.WebViewActivity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerSAdapter extends BannerAdapter<Announce, BannerSAdapter.BannerViewHolder> {

    public BannerSAdapter(List<Announce> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Each page is a plain ImageView created in code rather than inflated, and it fills the
        // banner in both directions.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, Announce data, int position, int size) {
        // The cover path is appended straight to the fixed server base, so it needs its own
        // leading slash.
        Glide.with(holder.imageView.getContext())
                .load("http://training.example:9092" + data.getCover())
                .into(holder.imageView);

        // The listener is set again on every bind, so a recycled holder opens the content and
        // title of the announce it now shows.
        holder.imageView.setOnClickListener(v -> {
            Log.e("training", "点击公告." + data);
            WebViewActivity.start(v.getContext(), data.getContent(), data.getTitle());
        });
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
