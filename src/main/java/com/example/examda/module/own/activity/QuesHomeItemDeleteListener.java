/*
 * Finds the row of its message in the home screen's items and runs a QuesHomeDeleteClickListener
 * for that row, just as the row's delete button would.
 */
package com.example.examda.module.own.activity;

import android.view.View;

import com.example.examda.entitys.MessageItem;

/**
 * The row's swipe layout deletes its message, as the row's delete button does; the row is found by
 * the message, as none was given. Guests delete nothing.
 */
class QuesHomeItemDeleteListener implements View.OnClickListener {
	final QuesHomeAdapter adapter;
	private final MessageItem item;
	QuesHomeItemDeleteListener(QuesHomeAdapter inAdapter, MessageItem inItem) {
		adapter = inAdapter;
		item = inItem;
	}

	@Override
	public void onClick(View view) {
		// The guest check sits in the loop condition, so a guest leaves before the first pass;
		// isGuest reads the saved account anew on every pass.
		for (int i = 0; i < adapter.home.items.size() && !adapter.home.accountManager.isGuest(adapter.home.context); i++) {
			// Rows match by identity, not equality: only the very MessageItem this listener was
			// made with counts.
			if (adapter.home.items.get(i).getData() == item) {
				new QuesHomeDeleteClickListener(adapter, item, i).onClick(view);
			}
		}
	}
}
