/*
 * Fills the question list through MessageListActivity and starts its first request, state 1, at
 * once. Unlike O15 it checks for no sign-in here, because the row's delete listener checks for a
 * guest itself.
 */
package com.example.examda.module.own.activity;

import android.os.Bundle;

import com.example.examda.R;

/**
 * The question messages (type 2), paged 10 at a time; a row opens its page, and for a signed-in
 * user a sideways drag uncovers its delete button.
 */
public class O16_QuesHome extends MessageListActivity {
	/** The message to delete and its row. */
	String selectedId;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList(R.layout.o16_ques_home, new QuesHomeAdapter(this), new QuesHomeNetTask(this),
				new QuesHomeRefreshListener(this));
		requester.request(1, handler);
	}
}
