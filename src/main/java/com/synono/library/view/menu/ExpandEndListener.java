package com.synono.library.view.menu;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

/**
 * Runs once the centre reaches the middle, then moves the items out.
 */
class ExpandEndListener implements Animation.AnimationListener {

	final CircularMenu menu;
	private final int centerX;
	private final int centerY;

	ExpandEndListener(CircularMenu menu, int w, int h) {
		this.menu = menu;
		centerX = w;
		centerY = h;
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		// Stagger mode starts all items now with rising offsets; otherwise items go one after
		// another.
		if (menu.staggerEnabled) {
			for (int i = 0; i < menu.items.size(); i++) {
				View view = (View) menu.items.get(i);
				Rect rect = menu.computeItemBounds(centerX, centerY, menu.radius, menu.startAngle + i * menu.itemAngle, view.getWidth(), view.getHeight());
				int i2 = rect.left - view.getLeft();
				int i3 = rect.top - view.getTop();
				// Offsets with duration 500: item 0 gets 0, item 1 gets 250 - 125 = 125, item 2
				// gets 375.
				long l1 = i * menu.duration/ 2; 
				Animation localTranslateAnimation = menu.createTranslateAnimation(0.0F, i2, 0.0F, i3, l1 == 0 ? menu.staggerEnabled ? 0 : l1 : l1 - menu.duration / 4, menu.duration / 2);
				localTranslateAnimation.setFillAfter(true);
				localTranslateAnimation.setAnimationListener(new ItemShowListener(this, view, i));
				view.startAnimation(localTranslateAnimation);
			}
		}
		else {
			menu.expandItem(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}
}
