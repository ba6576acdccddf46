/*
 * Binds the items list of O16_QuesHome to swipeable rows, wrapping each inflated layout in a
 * SlideView that is stored back on its SlideItem. Every bind forces the row container to the
 * display width, resets the recycled SlideView and attaches new listeners. Only non-guest accounts
 * get the delete listener; the swipe layout and the row each get their own click listener as well.
 */
package com.example.examda.module.own.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.synono.library.model.SlideItem;
import com.synono.library.view.animation.SlideView;
import com.example.examda.R;
import com.example.examda.entitys.MessageItem;

@SuppressLint("InlinedApi")
class QuesHomeAdapter extends BaseAdapter {
	final O16_QuesHome home;
	QuesHomeAdapter(final O16_QuesHome inHome) {
		home = inHome;
	}

	@Override
	public int getCount() {
		return home.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return home.items.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		QuesHomeViewHolder viewHolder;
		// Every row this adapter returns is a SlideView built below, so the cast holds for
		// recycled rows.
		SlideView view = (SlideView) convertView;
		if (view == null) {
			View itemView = home.context.getLayoutInflater().inflate(R.layout.o16_ques_home_item, null);
			view = new SlideView(home.context);
			view.addContentView(itemView);
			viewHolder = new QuesHomeViewHolder(this, view);
			view.setSlideListener(new QuesHomeSlideListener(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuesHomeViewHolder) view.getTag();
		}
		// The container gets the full display width, for example 1080 pixels on a display 1080
		// wide, so the content spans the screen inside the SlideView. getWidth is deprecated,
		// which is why the warning is suppressed.
		@SuppressWarnings("deprecation")
		int width = ((WindowManager) home.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		viewHolder.containerLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

		SlideItem<MessageItem> slideItem = home.items.get(position);
		MessageItem messageItem = slideItem.getData();
		slideItem.setSlideView(view);
		// The recycled SlideView now belongs to this item, and reset clears the state it kept from
		// its previous item.
		slideItem.getSlideView().reset();
		viewHolder.titleView.setText(messageItem.getTitle());
		viewHolder.detailView.setText(messageItem.getTime());
		// The listener keeps this row's position, which QuesHomeNetTask removes from the list when
		// the delete succeeds.
		QuesHomeDeleteClickListener deleteClickListener = new QuesHomeDeleteClickListener(this, messageItem, position);
		// Guests get no delete listener; their list is loaded with user id "0", and the delete
		// call uses an account's id.
		if (!home.accountManager.isGuest(home.context)) {
			slideItem.getSlideView().setOnDeleteListener(deleteClickListener);
		}
		viewHolder.swipeLayout.setOnClickListener(new QuesHomeItemDeleteListener(this, messageItem));
		slideItem.getSlideView().setOnClickListener(new QuesHomeItemClickListener(this, messageItem));
		return view;
	}
}
