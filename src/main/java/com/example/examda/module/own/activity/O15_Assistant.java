package com.example.examda.module.own.activity;

import android.os.Bundle;

import com.synono.library.model.SlideItem;
import com.synono.library.view.xListView.XListView;
import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.entitys.MessageItem;
import com.example.examda.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant's messages (type 5) of the signed-in user, paged 10 at a time; its delete button
 * deletes every loaded message.
 */
public class O15_Assistant extends BaseActivity {
	List<SlideItem<MessageItem>> items = new ArrayList<SlideItem<MessageItem>>();
	AssistantListAdapter listAdapter;
	XListView listView;
	AssistantNetTask handler;
	AccountManager accountManager = new AccountManager();
	int page = 1, totalCount;
	/** Ids to delete, joined by ",". */
	String selectedIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o15_assistant);
		handler = new AssistantNetTask(this);
		listAdapter = new AssistantListAdapter(this);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(new AssistantRefreshListener(this));
		findViewById(R.id.delete_all).setOnClickListener(new DeleteSelectedClickListener(this));
		// Guests have no assistant messages: the requests need a user id.
		if (accountManager.isGuest(this)) {
			showMessage(2130837582, getString(2131230905));
			return;
		}
		requester.request(1, handler);
	}

	int getTotalPages() {
		return (totalCount + 9) / 10;
	}
}
