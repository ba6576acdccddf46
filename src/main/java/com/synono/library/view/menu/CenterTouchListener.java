/*
 * Swallows touches on the menu's centre view while an animation runs; otherwise lets them pass
 * through.
 */
package com.synono.library.view.menu;

import android.view.MotionEvent;
import android.view.View;

class CenterTouchListener implements View.OnTouchListener {

    final CircularMenu menu;

	CenterTouchListener(CircularMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return menu.animating;
	}

}
