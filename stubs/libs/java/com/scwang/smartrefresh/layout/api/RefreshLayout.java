// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the 1.x
// layout type the app's refresh callbacks receive. The app calls none of its members, so it
// declares none; the 1.x SmartRefreshLayout stand-in implements it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
