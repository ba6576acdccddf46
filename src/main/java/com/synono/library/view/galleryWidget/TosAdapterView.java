/*
 * Holds the selection state shared with TosGallery. The subclass writes selected directly and
 * calls notifySelection when a motion ends or a layout finishes. It calls resetNotified when the
 * adapter is replaced or changes. notified remembers the last position announced, so repeated
 * layouts and settles tell the listener only about new positions. They tell it only once the
 * selected view exists.
 */
package com.synono.library.view.galleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter, with one selected position and a listener
 * that hears each new selection.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/** The selected adapter position; when the adapter is empty, the position asked for. */
	int selected;
	/** The last position the listener was told about, -1 for none. */
	private int notified = -1;
	private OnItemSelectedListener listener;

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/** The view of the selected item, or null while it is not laid out. */
	public abstract View getSelectedView();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/** The selected position, -1 while the adapter is empty. */
	public int getSelectedItemPosition() {
		T adapter = getAdapter();
		return adapter == null || adapter.getCount() == 0 ? -1 : selected;
	}

	/** Tells the listener about a selection it has not heard yet, once its view is laid out. */
	void notifySelection() {
		View view = getSelectedView();
		if (view == null || selected == notified) {
			return;
		}
		notified = selected;
		if (listener != null) {
			listener.onItemSelected(this, view, selected, getAdapter().getItemId(selected));
		}
	}

	/** The adapter changed or emptied: the next laid-out selection is news again. */
	void resetNotified() {
		// onNothingSelected fires only if a position had been announced and the adapter is now
		// empty. Every reset makes the next laid-out selection news again, even when it is the
		// same position.
		if (notified != -1 && listener != null && getAdapter() != null && getAdapter().getCount() == 0) {
			listener.onNothingSelected(this);
		}
		notified = -1;
	}
}
