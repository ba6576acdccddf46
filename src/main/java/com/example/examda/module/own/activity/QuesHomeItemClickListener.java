/*
 * Opens O04_PublicWebActivity for one question message, titled with its title (news rows use the
 * subject instead) and pointed at the message page that ApiUrls.url builds from its id, started
 * from the adapter's home screen.
 */
package com.example.examda.module.own.activity;

import android.content.Intent;
import android.view.View;

import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.MessageItem;

/** A tap on a row opens the message's page. */
class QuesHomeItemClickListener implements View.OnClickListener {
	final QuesHomeAdapter adapter;
	private final MessageItem item;
	QuesHomeItemClickListener(QuesHomeAdapter inAdapter, MessageItem inItem) {
		adapter = inAdapter;
		item = inItem;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.home.context, O04_PublicWebActivity.class);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("url", ApiUrls.url("message?id=" + item.getId()));
		adapter.home.startActivity(intent);
	}
}
