package com.evleria.training.widget.load;

/**
 * Told when the retry button of LoadViewHelper's error view is tapped.
 */
public interface OnLoadViewListener {
    void onRetryClick();
}
