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
 * The question messages (type 2), paged 10 at a time; a row opens its page, and for a signed-in
 * user a sideways drag uncovers its delete button.
 */
public class O16_QuesHome extends BaseActivity {
	List<SlideItem<MessageItem>> items = new ArrayList<SlideItem<MessageItem>>();
	QuesHomeAdapter listAdapter;
	XListView listView;
	QuesHomeNetTask handler;
	AccountManager accountManager = new AccountManager();
	int page = 1, totalCount;
	/** The message to delete and its row. */
	String selectedId;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o16_ques_home);
		handler = new QuesHomeNetTask(this);
		listAdapter = new QuesHomeAdapter(this);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setAdapter(listAdapter);
		listView.setXListViewListener(new QuesHomeRefreshListener(this));
		requester.request(1, handler);
	}

	int getTotalPages() {
		return (totalCount + 9) / 10;
	}
}
