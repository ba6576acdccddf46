/*
 * Maps pull-to-refresh to state 2 with page reset to 1, and load-more to state 3 with page
 * advanced first, so AssistantNetTask fetches that page.
 */
package com.example.examda.module.own.activity;

import com.synono.library.view.xListView.XListViewListener;

class AssistantRefreshListener implements XListViewListener {
	final O15_Assistant assistant;
	AssistantRefreshListener(final O15_Assistant inAssistant) {
		assistant = inAssistant;
	}

	@Override
	public void onRefresh() {
		assistant.page = 1;
		assistant.requester.request(2, assistant.handler);
	}

	@Override
	public void onLoadMore() {
		assistant.page++;
		assistant.requester.request(3, assistant.handler);
	}
}
