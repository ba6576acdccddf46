package com.example.examda.module.own.activity;

import android.os.Bundle;

import com.synono.library.model.SlideItem;
import com.synono.library.view.xListView.XListView;
import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.entitys.MessageItem;
import com.example.examda.session.AccountManager;
import com.example.examda.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The news messages (type 8), paged 10 at a time, with their images; a row opens its page, and for a
 * signed-in user a sideways drag uncovers its delete button.
 */
public class O17_NewsAction extends BaseActivity {
	List<SlideItem<MessageItem>> items = new ArrayList<SlideItem<MessageItem>>();
	NewsActionAdapter listAdapter;
	XListView listView;
	NewsActionNetTask handler;
	AccountManager accountManager = new AccountManager();
	LoadingDialog loadingDialog;
	int page = 1, totalCount;
	/** The message to delete and its row. */
	String selectedId;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o17_news_action);
		handler = new NewsActionNetTask(this);
		listAdapter = new NewsActionAdapter(this);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(new NewsActionRefreshListener(this));
		requester.request(1, handler);
	}

	int getTotalPages() {
		return (totalCount + 9) / 10;
	}
}
