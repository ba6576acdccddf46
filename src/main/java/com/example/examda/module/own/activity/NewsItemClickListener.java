/*
 * Opens O04_PublicWebActivity for one news message, titled with its subject and pointed at the
 * message page that ApiUrls.url builds from the message id; the adapter's action screen supplies
 * the context and starts it.
 */
package com.example.examda.module.own.activity;

import android.content.Intent;
import android.view.View;

import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.MessageItem;

/** A tap on a row opens the message's page. */
class NewsItemClickListener implements View.OnClickListener {
	final NewsActionAdapter adapter;
	private final MessageItem item;
	NewsItemClickListener(NewsActionAdapter inAdapter, MessageItem inItem) {
		adapter = inAdapter;
		item = inItem;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.action.context, O04_PublicWebActivity.class);
		intent.putExtra("title", item.getSubject());
		intent.putExtra("url", ApiUrls.url("message?id=" + item.getId()));
		adapter.action.startActivity(intent);
	}
}
