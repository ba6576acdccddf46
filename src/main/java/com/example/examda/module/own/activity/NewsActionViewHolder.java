/*
 * Holds the title, detail, date and image views of one news row, looked up once when the row view
 * is made, together with the adapter that binds them.
 */
package com.example.examda.module.own.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examda.R;

/** The views of one news row. */
class NewsActionViewHolder {
	final NewsActionAdapter adapter;
	TextView titleView, detailView, dateView;
	ImageView imageView;

	NewsActionViewHolder(final NewsActionAdapter inAdapter, View view) {
		adapter = inAdapter;
		titleView = view.findViewById(R.id.id_title);
		detailView = view.findViewById(R.id.id_detail);
		dateView = view.findViewById(R.id.id_date);
		imageView = view.findViewById(R.id.id_image);
	}
}
