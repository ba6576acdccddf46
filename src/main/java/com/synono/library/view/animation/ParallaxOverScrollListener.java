/*
 * Turns over-scroll deltas into header height changes for ParallaxScollListView, reading and
 * writing its package-private headerImage and height bounds. Pulling down (negative deltaY) grows
 * the header by half the delta, up to maxHeaderHeight. Pushing up shrinks it by the full delta,
 * down to minHeaderHeight.
 */
package com.synono.library.view.animation;

/**
 * ParallaxScollListView专用OverScrollListener类
 */
class ParallaxOverScrollListener implements OverScrollListener {
	final ParallaxScollListView listView;

	ParallaxOverScrollListener(ParallaxScollListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Nothing changes once the header is taller than maxHeaderHeight, or for over-scroll that
		// does not come from touch.
		if (listView.headerImage.getHeight() <= listView.maxHeaderHeight) {
			if (isTouchEvent) {
				// Growth example: header 300, max 400 and deltaY -40 give 320; from 390 the same
				// delta clamps to 400.
				if (deltaY < 0) {
					// 计算对deltaY的缩放后超过minHeaderHeight时处理
					if (listView.headerImage.getHeight() - deltaY / 2 >= listView.minHeaderHeight) {
						// 计算对deltaY的缩放后超过maxHeaderHeight时处理
						listView.headerImage.getLayoutParams().height = listView.headerImage.getHeight() - deltaY / 2 >= listView.maxHeaderHeight ? listView.maxHeaderHeight
								: listView.headerImage.getHeight() - deltaY / 2;
						listView.headerImage.requestLayout();
					}
				} else {
					if (listView.headerImage.getHeight() > listView.minHeaderHeight) {
						listView.headerImage.getLayoutParams().height = listView.headerImage.getHeight() - deltaY <= listView.minHeaderHeight ? listView.minHeaderHeight
								: listView.headerImage.getHeight() - deltaY;
						listView.headerImage.requestLayout();
						// Only a shrink reports handled, which makes the list skip its own
						// over-scroll; a grow returns false, so the list over-scrolls too.
						return true;
					}
				}
			}
		}

		return false;
	}
}
