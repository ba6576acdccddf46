package com.synono.library.view.galleryWidget;

import android.view.View;

/**
 * Hears the wheel's selection once the wheel rests on a new item.
 */
public interface OnItemSelectedListener {

	/** view is the selected item; its tag holds its child index in parent as text. */
	void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

	/** The adapter became empty. */
	void onNothingSelected(TosAdapterView<?> parent);
}
