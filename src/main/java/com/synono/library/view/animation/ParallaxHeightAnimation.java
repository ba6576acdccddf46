/*
 * Resizes a header view from its current height to a target height by writing its layout height on
 * every animation frame. The start height is read when the animation is built, so it should be
 * built just before it is started.
 */
package com.synono.library.view.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 让Header高度变化的Animation类
 */
public class ParallaxHeightAnimation extends Animation {
	// 所属的ParallaxScollListView
	final ParallaxScollListView listView;

	// header图片ImageView
	View header;

	// 目标、开始、偏差高度
	int targetHeight;
	int startHeight;
	int heightDelta;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// At time 0 this gives startHeight and at 1 targetHeight: start 400 and target 200 give
		// 300 halfway.
		int newHeight = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
		header.getLayoutParams().height = newHeight;
		header.requestLayout();
	}

	/**
	 * 构造器
	 * 
	 * @param headerImage Header部分的ImageView
	 * @param targetHeight 目标变换目标高度
	 */
	protected ParallaxHeightAnimation(ParallaxScollListView listView, View headerImage, int targetHeight) {
		this.listView = listView;
		this.header = headerImage;
		this.targetHeight = targetHeight;
		// getHeight is the laid-out height, so a header not yet laid out starts from 0.
		this.startHeight = headerImage.getHeight();
		heightDelta = this.targetHeight - startHeight;
	}
}
