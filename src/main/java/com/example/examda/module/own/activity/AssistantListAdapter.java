/*
 * Fills the assistant screen's list from the items list held by O15_Assistant. Each inflated row
 * keeps its AssistantViewHolder in the view tag, so a recycled row skips the view lookups. The
 * count, the item lookups and the binding all read that shared list, so whoever changes it must
 * call notifyDataSetChanged afterwards, as AssistantNetTask does.
 */
package com.example.examda.module.own.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.examda.R;
import com.example.examda.entitys.MessageItem;
import com.example.examda.module.consult.utils.TimeUtils;

@SuppressLint("InlinedApi")
class AssistantListAdapter extends BaseAdapter {
	/**
	 * Owning screen; its items list is the data every method here reads.
	 */
	final O15_Assistant assistant;
	AssistantListAdapter(final O15_Assistant inAssistant) {
		assistant = inAssistant;
	}

	@Override
	public int getCount() {
		return assistant.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return assistant.items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AssistantViewHolder viewHolder;
		View view = convertView;
		// A null convertView means a new row: inflate it, build the holder and store it in the tag
		// for later reuse.
		if (view == null) {
			view = assistant.context.getLayoutInflater().inflate(R.layout.o15_assistant_item, null);
			viewHolder = new AssistantViewHolder(this, view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (AssistantViewHolder) view.getTag();
		}
		MessageItem messageItem = assistant.items.get(position).getData();
		viewHolder.timeView.setText(TimeUtils.format(messageItem.getTime()));
		viewHolder.titleView.setText(messageItem.getTitle());
		// A new delete listener is made on every bind; it holds only the adapter, not the row
		// position.
		viewHolder.deleteView.setOnClickListener(new AssistantViewDeleteListener(this));
		return view;
	}
}
