// Stand-in for scwang SmartRefreshLayout 1.x RefreshLayout: the layout handed to refresh listeners, which they tell to stop.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
