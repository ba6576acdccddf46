/*
 * Click handler placed on the centre view by layout: collapses when open, expands otherwise; both
 * calls ignore clicks mid-animation.
 */
package com.synono.library.view.menu;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

	final CircularMenu menu;

	ToggleClickListener(CircularMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view)
	{
		if (menu.opened == true) {
			menu.collapse();
		}
		else {
			menu.expand();
		}
	}

}
