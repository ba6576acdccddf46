/*
 * Delete action for one news row. A click stores the row's id and position on O17_NewsAction and
 * then sends a state 4 request, and NewsActionNetTask reads both values.
 */
package com.example.examda.module.own.activity;

import android.view.View;

import com.example.examda.entitys.MessageItem;

class NewsItemDeleteClickListener implements View.OnClickListener {
	final NewsActionAdapter adapter;
	private final MessageItem item;
	private final int position;
	NewsItemDeleteClickListener(NewsActionAdapter inAdapter, MessageItem inItem, int inPosition) {
		adapter = inAdapter;
		item = inItem;
		position = inPosition;
	}

	@Override
	public void onClick(View view) {
		adapter.action.selectedId = item.getId();
		adapter.action.position = position;
		adapter.action.requester.request(4, adapter.action.handler);
	}
}
