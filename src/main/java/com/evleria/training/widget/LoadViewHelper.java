package com.evleria.training.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evleria.training.R;
import com.evleria.training.widget.load.OnLoadViewListener;

/**
 * Shows a loading, empty or error(retry) view over the given content view. On the first call the
 * content view is put into a FrameLayout that takes its place (and layout params) in its parent;
 * the state view lies on top of it, so the content stays attached (a refresh can still run under
 * the loading view). The content view must therefore have a parent, other than a
 * FragmentContainerView, and should not be a fragment's root view.
 */
public class LoadViewHelper {
    private final View contentView;
    private View loadView;
    private OnLoadViewListener listener;

    public LoadViewHelper(View contentView) {
        this.contentView = contentView;
    }

    public void setListener(OnLoadViewListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        showLoading(contentView.getContext().getString(R.string.load_loading));
    }

    public void showLoading(String msg) {
        show(true, msg, null);
    }

    public void showEmpty() {
        show(false, contentView.getContext().getString(R.string.load_empty), null);
    }

    public void showError() {
        showError(null, null);
    }

    /**
     * A null message shows the default one; a null retry text shows the default button, an empty
     * one no button.
     */
    public void showError(String msg, String retryText) {
        show(false, msg != null ? msg : contentView.getContext().getString(R.string.load_error),
                retryText != null ? retryText : contentView.getContext().getString(R.string.load_retry));
    }

    public void showContent() {
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
    }

    private void show(boolean progress, String msg, String retryText) {
        if (loadView == null && !attach()) {
            return;
        }
        loadView.findViewById(R.id.load_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        ((TextView) loadView.findViewById(R.id.load_text)).setText(msg);
        TextView retry = loadView.findViewById(R.id.load_retry);
        retry.setVisibility(TextUtils.isEmpty(retryText) ? View.GONE : View.VISIBLE);
        retry.setText(retryText);
        loadView.setVisibility(View.VISIBLE);
    }

    private boolean attach() {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent == null) {
            return false;
        }
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        FrameLayout frame = new FrameLayout(contentView.getContext());
        parent.removeViewAt(index);
        frame.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadView = LayoutInflater.from(contentView.getContext())
                .inflate(R.layout.layout_load_view, frame, false);
        frame.addView(loadView);
        parent.addView(frame, index, params);
        loadView.findViewById(R.id.load_retry).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetryClick();
            }
        });
        return true;
    }
}
