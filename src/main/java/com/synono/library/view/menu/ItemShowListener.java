/*
 * Shows an item when its delayed slide begins, since the item was GONE until then. When the last
 * index ends, which has the largest offset and so finishes last, it marks the menu opened.
 */
package com.synono.library.view.menu;

import android.view.View;
import android.view.animation.Animation;

class ItemShowListener implements Animation.AnimationListener {

	final ExpandEndListener parentListener;
	private final View itemView;
	private final int index;

	ItemShowListener(ExpandEndListener expandEndListener, View item, int index) {
		parentListener = expandEndListener;
		itemView = item;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		itemView.setVisibility(View.VISIBLE);

        if (index == parentListener.menu.items.size() - 1) {
        	parentListener.menu.applyOpenedState(true);
       }
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		itemView.setVisibility(View.VISIBLE);
	}
}
