/*
 * Holds the time, title and delete views of one assistant row, looked up once when the row view is
 * made, together with the adapter that fills them.
 */
package com.example.examda.module.own.activity;

import android.view.View;
import android.widget.TextView;

import com.example.examda.R;

/** The views of one assistant row. */
class AssistantViewHolder {
	final AssistantListAdapter adapter;
	TextView timeView, titleView, deleteView;

	AssistantViewHolder(final AssistantListAdapter inAdapter, View view) {
		adapter = inAdapter;
		timeView = view.findViewById(R.id.id_time);
		titleView = view.findViewById(R.id.id_title);
		deleteView = view.findViewById(R.id.id_delete);
	}
}
