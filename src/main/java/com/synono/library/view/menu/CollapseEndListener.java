/*
 * Hides each item when its slide back to the middle ends. The listener whose index equals
 * items.size() - 1 belongs to the first item, which has the largest start offset and so arrives
 * last. That listener then slides the centre view from the middle back to its closed corner, using
 * the view size captured when collapse() ran.
 */
package com.synono.library.view.menu;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class CollapseEndListener implements Animation.AnimationListener {

	final CircularMenu menu;
	private final View itemView;
	private final int index;
	private final int parentWidth;
	private final int parentHeight;

	CollapseEndListener(CircularMenu menu, View item, int itemIndex, int width, int height) {
		this.menu = menu;
		itemView = item;
		index = itemIndex;
		parentWidth = width;
		parentHeight = height;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		itemView.setVisibility(View.GONE);

		if (index == menu.items.size() - 1) {
			AnimationSet animationSet = new AnimationSet(true);
			// The target left matches the closed placement in layoutChildren (width - centre width
			// - rightMargin), measured from the centre view's current left.
			float dx = parentWidth - menu.centerView.getWidth() - menu.rightMargin - menu.centerView.getLeft();
			float dy = parentHeight - menu.centerView.getHeight() - menu.bottomMargin - menu.centerView.getTop();
			Animation translateAnimation = new TranslateAnimation(0.0F, dx, 0.0F, dy);
			translateAnimation.setStartOffset(0L);
			translateAnimation.setDuration(menu.duration);
			translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillAfter(true);
			// Passes this listener on so the next stage can reach the menu.
			animationSet.setAnimationListener(new CenterCollapseListener(this));
            menu.centerView.startAnimation(animationSet);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
