/*
 * Passes a row's delete tap to a DeleteSelectedClickListener built on the adapter's assistant, so
 * both delete paths run the same code.
 */
package com.example.examda.module.own.activity;

import android.view.View;

/** A row's delete view: like the screen's delete button, it deletes every loaded message. */
class AssistantViewDeleteListener implements View.OnClickListener {
	final AssistantListAdapter adapter;
	AssistantViewDeleteListener(final AssistantListAdapter inAdapter) {
		adapter = inAdapter;
	}

	@Override
	public void onClick(View view) {
		// A new listener is made for each tap and given the tapped view.
		new DeleteSelectedClickListener(adapter.assistant).onClick(view);
	}
}
