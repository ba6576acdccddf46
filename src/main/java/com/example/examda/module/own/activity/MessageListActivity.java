/*
 * Gives the three message screens one list. initList wires the layout's list_view to the screen's
 * adapter and refresh listener, and keeps the net task that subclasses pass to requester.request.
 * The loaded rows live in items, while page and totalCount track the paging that getTotalPages
 * derives.
 */
package com.example.examda.module.own.activity;

import android.widget.BaseAdapter;

import com.synono.library.methods.networking.NetworkTask;
import com.synono.library.model.SlideItem;
import com.synono.library.view.xListView.XListView;
import com.synono.library.view.xListView.XListViewListener;
import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.entitys.MessageItem;
import com.example.examda.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the three message lists (O15, O16, O17) share: the loaded messages, paged 10 at a time, in
 * the library's XListView, and the net task (handler) that loads them.
 */
abstract class MessageListActivity extends BaseActivity {
	List<SlideItem<MessageItem>> items = new ArrayList<SlideItem<MessageItem>>();
	BaseAdapter listAdapter;
	XListView listView;
	NetworkTask handler;
	AccountManager accountManager = new AccountManager();
	int page = 1, totalCount;

	/** Shows the layout, whose list_view gets the adapter and the refresh listener. */
	void initList(int layout, BaseAdapter adapter, NetworkTask task, XListViewListener refreshListener) {
		// The layout must come first, because findViewById below looks up list_view inside it.
		setContentView(layout);
		listAdapter = adapter;
		handler = task;
		listView = findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setXListViewListener(refreshListener);
	}

	int getTotalPages() {
		// Rounds up to whole pages of 10: 25 messages give (25 + 9) / 10 = 3, and 0 gives 0.
		return (totalCount + 9) / 10;
	}
}
