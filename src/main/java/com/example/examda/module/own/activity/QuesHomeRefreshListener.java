/*
 * Maps pull-to-refresh to state 2 after resetting page to 1, and load-more to state 3 after
 * advancing page.
 */
package com.example.examda.module.own.activity;

import com.synono.library.view.xListView.XListViewListener;

class QuesHomeRefreshListener implements XListViewListener {
	final O16_QuesHome home;
	QuesHomeRefreshListener(final O16_QuesHome inHome) {
		home = inHome;
	}

	@Override
	public void onRefresh() {
		home.page = 1;
		home.requester.request(2, home.handler);
	}

	@Override
	public void onLoadMore() {
		home.page++;
		home.requester.request(3, home.handler);
	}
}
