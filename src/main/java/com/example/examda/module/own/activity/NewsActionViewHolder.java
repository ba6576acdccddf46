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
		titleView = (TextView) view.findViewById(R.id.id_title);
		detailView = (TextView) view.findViewById(R.id.id_detail);
		dateView = (TextView) view.findViewById(R.id.id_date);
		imageView = (ImageView) view.findViewById(R.id.id_image);
	}
}
