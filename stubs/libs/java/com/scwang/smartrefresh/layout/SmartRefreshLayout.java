// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x class the app's
// layouts and code name, handing all the work on to the served refresh-layout-kernel 2.x
// SmartRefreshLayout; it only adds the 1.x listener setters, adapting the 1.x listeners to 2.x.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    // 1.x came with a default header and footer; the kernel has none, and without them it never
    // reaches the refreshing or loading state. Plain light grey bars stand in for them; the footer
    // takes the no-more-data state and turns dark grey at the end of a list.
    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(bar(context)));
        setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(bar(context)) {
            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                mWrappedView.setBackgroundColor(noMoreData ? Color.DKGRAY : Color.LTGRAY);
                return true;
            }
        });
    }

    private static View bar(Context context) {
        View bar = new View(context);
        bar.setBackgroundColor(Color.LTGRAY);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (60 * context.getResources().getDisplayMetrics().density)));
        return bar;
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The 1.x listener gets this layout (a 1.x RefreshLayout) in its callback. */
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null
                : new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
                    @Override
                    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onRefresh(SmartRefreshLayout.this);
                    }
                });
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        super.setOnRefreshLoadMoreListener(listener == null ? null
                : new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onRefresh(SmartRefreshLayout.this);
                    }

                    @Override
                    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onLoadMore(SmartRefreshLayout.this);
                    }
                });
        return this;
    }
}
