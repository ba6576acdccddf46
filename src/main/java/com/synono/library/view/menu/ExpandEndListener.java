/*
 * Runs when the centre view reaches the middle and starts the items' outward slides. With stagger
 * enabled, all slides start now with offsets and ItemShowListener finishes the run. Otherwise
 * expandItem(0) starts the one-by-one chain.
 */
package com.synono.library.view.menu;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

class ExpandEndListener implements Animation.AnimationListener {

	final CircularMenu menu;
	private final int centerX;
	private final int centerY;

	ExpandEndListener(CircularMenu menu, int centerX, int centerY) {
		this.menu = menu;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (menu.staggerEnabled) {
			for (int i = 0; i < menu.items.size(); i++) {
				View view = menu.items.get(i);
				Rect rect = menu.computeItemBounds(centerX, centerY, menu.radius, menu.startAngle + i * menu.itemAngle, view.getWidth(), view.getHeight());
				int dx = rect.left - view.getLeft();
				int dy = rect.top - view.getTop();
				// With duration 500, offsets are 0, then 250 - 125 = 125, then 500 - 125 = 375 for
				// items 0, 1 and 2.
				long startOffset = i * menu.duration/ 2; 
				Animation translateAnimation = menu.createTranslateAnimation(0.0F, dx, 0.0F, dy, startOffset == 0 ? menu.staggerEnabled ? 0 : startOffset : startOffset - menu.duration / 4, menu.duration / 2);
				translateAnimation.setFillAfter(true);
				translateAnimation.setAnimationListener(new ItemShowListener(this, view, i));
				view.startAnimation(translateAnimation);
			}
		}
		else {
			menu.expandItem(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
