/*
 * Swallows touches on an item while the menu animates; otherwise lets them pass through.
 */
package com.synono.library.view.menu;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

    final CircularMenu menu;

	ItemTouchListener(CircularMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return menu.animating;
	}

}
