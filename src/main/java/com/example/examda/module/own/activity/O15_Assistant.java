/*
 * Fills the assistant list through MessageListActivity and wires delete_all to
 * DeleteSelectedClickListener. For a signed-in user it then starts the first request, state 1, on
 * the assistant net task.
 */
package com.example.examda.module.own.activity;

import android.os.Bundle;

import com.example.examda.R;

/**
 * The assistant's messages (type 5) of the signed-in user, paged 10 at a time; its delete button
 * deletes every loaded message.
 */
public class O15_Assistant extends MessageListActivity {
	/** Ids to delete, joined by ",". */
	String selectedIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList(R.layout.o15_assistant, new AssistantListAdapter(this), new AssistantNetTask(this),
				new AssistantRefreshListener(this));
		findViewById(R.id.delete_all).setOnClickListener(new DeleteSelectedClickListener(this));
		// Guests have no assistant messages: the requests need a user id.
		if (accountManager.isGuest(this)) {
			showMessage(R.drawable.ic_no_data, getString(R.string.list_no_data));
			return;
		}
		// Reached only for a signed-in user; state 1 tells AssistantNetTask which request to make.
		requester.request(1, handler);
	}
}
