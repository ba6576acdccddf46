/*
 * Holds the views that QuesHomeAdapter fills on every bind, looked up once when the row is
 * inflated. containerLayout is resized to the display width, and swipeLayout gets its own click
 * listener.
 */
package com.example.examda.module.own.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.library.view.animation.AnimationLinearLayout;
import com.example.examda.R;

public class QuesHomeViewHolder {
	final QuesHomeAdapter adapter;
	public TextView titleView, detailView;
	public LinearLayout containerLayout;
	public AnimationLinearLayout swipeLayout;

	public QuesHomeViewHolder(final QuesHomeAdapter inAdapter, View view) {
		adapter = inAdapter;
		titleView = view.findViewById(R.id.id_title);
		detailView = view.findViewById(R.id.id_detail);
		containerLayout = view.findViewById(R.id.id_layout_container);
		swipeLayout = view.findViewById(R.id.id_layout_swipe);
	}
}
