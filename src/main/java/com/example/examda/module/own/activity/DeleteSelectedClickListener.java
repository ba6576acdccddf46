/*
 * Joins the id of every listed assistant item into a comma-separated string and sends a delete
 * request with state 4. An empty list sends nothing.
 */
package com.example.examda.module.own.activity;

import android.view.View;

import com.example.examda.entitys.MessageItem;

class DeleteSelectedClickListener implements View.OnClickListener {
	final O15_Assistant assistant;
	DeleteSelectedClickListener(final O15_Assistant inAssistant) {
		assistant = inAssistant;
	}

	@Override
	public void onClick(View view) {
		if (assistant.items.size() > 0) {
			for (int i = 0; i < assistant.items.size(); i++) {
				MessageItem messageItem = assistant.items.get(i).getData();
				assistant.selectedIds = assistant.selectedIds + messageItem.getId() + ",";
			}
			// Cuts off the trailing comma: ids 12 and 15 build "12,15," and leave "12,15".
			assistant.selectedIds = assistant.selectedIds.substring(0, assistant.selectedIds.lastIndexOf(","));
			assistant.requester.request(4, assistant.handler);
		}
	}
}
