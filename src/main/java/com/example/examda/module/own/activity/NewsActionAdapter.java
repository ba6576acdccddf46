/*
 * Binds the items list of O17_NewsAction to swipeable rows. Each row's layout is wrapped in a
 * SlideView, and that SlideView is stored back on its SlideItem so the item can reach the row now
 * showing it. Only non-guest accounts get the delete listener on a row. Clicks on a row go to
 * NewsItemClickListener.
 */
package com.example.examda.module.own.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synono.library.image.ImageUtils;
import com.synono.library.model.SlideItem;
import com.synono.library.view.animation.SlideView;
import com.example.examda.R;
import com.example.examda.entitys.MessageItem;

@SuppressLint("InlinedApi")
class NewsActionAdapter extends BaseAdapter {
	final O17_NewsAction action;
	NewsActionAdapter(final O17_NewsAction inAction) {
		action = inAction;
	}

	@Override
	public int getCount() {
		return action.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return action.items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewsActionViewHolder viewHolder;
		// Every row this adapter returns is a SlideView built below, so the cast holds for
		// recycled rows.
		SlideView view = (SlideView) convertView;
		if (view == null) {
			View itemView = action.context.getLayoutInflater().inflate(R.layout.o17_news_action_item, null);
			view = new SlideView(action.context);
			view.addContentView(itemView);
			viewHolder = new NewsActionViewHolder(this, view);
			view.setSlideListener(new NewsActionSlideListener(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (NewsActionViewHolder) view.getTag();
		}
		SlideItem<MessageItem> slideItem = action.items.get(position);
		MessageItem messageItem = slideItem.getData();
		// The recycled SlideView is attached to this item, and reset clears whatever state it kept
		// from the item it showed before.
		slideItem.setSlideView(view);
		slideItem.getSlideView().reset();
		viewHolder.titleView.setText(messageItem.getSubject());
		viewHolder.detailView.setText(messageItem.getSummary());
		viewHolder.dateView.setText(messageItem.getTime());
		ImageUtils.display(messageItem.getImageUrl(), viewHolder.imageView, R.drawable.ic_news_placeholder);
		// The listener keeps this row's position, which NewsActionNetTask later removes from the
		// list when the delete succeeds.
		NewsItemDeleteClickListener deleteClickListener = new NewsItemDeleteClickListener(this, messageItem, position);
		// Guests get no delete listener; NewsActionNetTask loads their list with user id "0", and
		// its delete call uses an account's id.
		if (!action.accountManager.isGuest(action.context)) {
			slideItem.getSlideView().setOnDeleteListener(deleteClickListener);
		}
		slideItem.getSlideView().setOnClickListener(new NewsItemClickListener(this, messageItem));
		return view;
	}
}
