/*
 * Renames TosGallery methods for picker code. Each alias forwards with no state of its own. Cyclic
 * mode, item alpha and the selected view therefore follow the gallery's rules, including the
 * rebuild when cyclic mode changes after layout.
 */
package com.synono.library.view.galleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical wheel of items with the selected one centred: a TosGallery under the names that the
 * pickers use.
 */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Same as setScrollCycle. */
	public void setCyclic(boolean cyclic) {
		setScrollCycle(cyclic);
	}

	/** Same as setUnselectedAlpha. */
	public void setItemAlpha(float alpha) {
		setUnselectedAlpha(alpha);
	}

	/** Same as getSelectedView. */
	public View getSelectedItemView() {
		return getSelectedView();
	}
}
