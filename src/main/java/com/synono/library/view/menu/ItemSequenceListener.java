/*
 * Drives the one-by-one expand chain: when item index arrives, it starts the next item. After the
 * last item arrives, it marks the menu opened and clears the animations.
 */
package com.synono.library.view.menu;

import android.view.animation.Animation;

class ItemSequenceListener implements Animation.AnimationListener {

	final CircularMenu menu;
	private final int index;

	ItemSequenceListener(CircularMenu menu, int itemIndex) {
		this.menu = menu;
		index = itemIndex;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (index == menu.items.size() - 1)
            menu.applyOpenedState(true);
		else
            menu.expandItem(index + 1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
