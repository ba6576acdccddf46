/*
 * Delete action for one question row. A click stores the row's id and position on O16_QuesHome and
 * then sends a state 4 request, which QuesHomeNetTask uses.
 */
package com.example.examda.module.own.activity;

import android.view.View;

import com.example.examda.entitys.MessageItem;

class QuesHomeDeleteClickListener implements View.OnClickListener {
	final QuesHomeAdapter adapter;
	private final MessageItem item;
	private final int position;
	QuesHomeDeleteClickListener(QuesHomeAdapter inAdapter, MessageItem inItem, int inPosition) {
		adapter = inAdapter;
		item = inItem;
		position = inPosition;
	}

	@Override
	public void onClick(View view) {
		adapter.home.selectedId = item.getId();
		adapter.home.position = position;
		adapter.home.requester.request(4, adapter.home.handler);
	}
}
