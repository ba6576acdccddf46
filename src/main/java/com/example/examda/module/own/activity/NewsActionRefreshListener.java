/*
 * Maps pull-to-refresh to state 2 after resetting page to 1, and load-more to state 3 after
 * advancing page, for NewsActionNetTask to read.
 */
package com.example.examda.module.own.activity;

import com.synono.library.view.xListView.XListViewListener;

class NewsActionRefreshListener implements XListViewListener {
	final O17_NewsAction action;
	NewsActionRefreshListener(final O17_NewsAction inAction) {
		action = inAction;
	}

	@Override
	public void onRefresh() {
		action.page = 1;
		action.requester.request(2, action.handler);
	}

	@Override
	public void onLoadMore() {
		action.page++;
		action.requester.request(3, action.handler);
	}
}
