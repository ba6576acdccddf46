package com.synono.library.view.menu;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Hides an item after it reaches the centre. The listener holding index size - 1 belongs to item
 * 0, which has the largest start offset and ends last, so it then slides the centre back to the
 * corner.
 */
class CollapseEndListener implements Animation.AnimationListener {

	final CircularMenu menu;
	private final View itemView;
	private final int index;
	private final int parentWidth;
	private final int parentHeight;

	CollapseEndListener(CircularMenu menu, View v, int itemIndex, int width, int height) {
		this.menu = menu;
		itemView = v;
		index = itemIndex;
		parentWidth = width;
		parentHeight = height;
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		itemView.setVisibility(View.GONE);

		if (index == menu.items.size() - 1) {
			AnimationSet localAnimationSet = new AnimationSet(true);
			// Target is the bottom-right corner inside the margins, relative to the current
			// position. Example: 1080 - 150 - 26 - 465 = 439.
			float f1 = parentWidth - menu.centerView.getWidth() - menu.rightMargin - menu.centerView.getLeft();
			float f2 = parentHeight - menu.centerView.getHeight() - menu.bottomMargin - menu.centerView.getTop();
			Animation localTranslateAnimation = new TranslateAnimation(0.0F, f1, 0.0F, f2);
			localTranslateAnimation.setStartOffset(0L);
			localTranslateAnimation.setDuration(menu.duration);
			localTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			localAnimationSet.addAnimation(localTranslateAnimation);
			localAnimationSet.setFillAfter(true);
			localAnimationSet.setAnimationListener(new CenterCollapseListener(this));
            menu.centerView.startAnimation(localAnimationSet);
		}
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}
}
