// Stand-in for SmartRefreshLayout 1.x
// (com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener): the 1.x refresh and
// load-more callbacks, fed by the 2.x kernel through the SmartRefreshLayout stand-in.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
