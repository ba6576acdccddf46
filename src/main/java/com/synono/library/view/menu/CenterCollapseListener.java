/*
 * An animation listener that, when the animation ends, detaches itself and then puts the menu held
 * by its CollapseEndListener into the closed state. Start and repeat do nothing.
 */
package com.synono.library.view.menu;

import android.view.animation.Animation;

/**
 * Runs once the centre is back in the corner: the menu ends closed.
 */
class CenterCollapseListener implements Animation.AnimationListener {

	/**
	 * Only its menu field is read here.
	 */
	final CollapseEndListener parentListener;

	CenterCollapseListener(CollapseEndListener collapseEndListener) {
		parentListener = collapseEndListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// applyOpenedState's clearAnimation would end the set once more: the menu is told once.
		animation.setAnimationListener(null);
		parentListener.menu.applyOpenedState(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
