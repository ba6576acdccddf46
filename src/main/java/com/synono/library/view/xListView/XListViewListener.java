/*
 * Called by XListView when a refresh or load-more starts. The listener answers with stopLoading.
 */
package com.synono.library.view.xListView;

/** What XListView asks of its screen: a pull down to refresh, the footer to load more. */
public interface XListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
