/*
 * Fills the news list through MessageListActivity and starts its first request, state 1, at once.
 * Sign-in is not checked here, so guests see the list too.
 */
package com.example.examda.module.own.activity;

import android.os.Bundle;

import com.example.examda.R;
import com.example.examda.view.dialog.LoadingDialog;

/**
 * The news messages (type 8), paged 10 at a time, with their images; a row opens its page, and for a
 * signed-in user a sideways drag uncovers its delete button.
 */
public class O17_NewsAction extends MessageListActivity {
	LoadingDialog loadingDialog;
	/** The message to delete and its row. */
	String selectedId;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList(R.layout.o17_news_action, new NewsActionAdapter(this), new NewsActionNetTask(this),
				new NewsActionRefreshListener(this));
		requester.request(1, handler);
	}
}
