/*
 * When the finger lifts, animates the list's header image back to minHeaderHeight over 300 ms.
 */
package com.synono.library.view.animation;

import android.view.MotionEvent;

/**
 * ParallaxScollListView专用TouchListener类
 */
class ParallaxTouchListener implements TouchReleaseListener {
	final ParallaxScollListView listView;

	ParallaxTouchListener(ParallaxScollListView listView) {
		this.listView = listView;
	}

	@Override
	public void onTouchRelease(MotionEvent ev) {
		// 在滑动松开后，对headerImage做动画处理
		if (ev.getAction() == MotionEvent.ACTION_UP
				&& listView.minHeaderHeight - 1 < listView.headerImage.getHeight()) {
			// The test min - 1 < height means height >= min, so a header already at its minimum
			// still gets an animation of zero change.
			ParallaxHeightAnimation anim = new ParallaxHeightAnimation(listView, listView.headerImage,
					listView.minHeaderHeight);
			anim.setDuration(300);
			listView.headerImage.startAnimation(anim);
		}
	}
}
