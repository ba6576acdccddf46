/*
 * A ListView whose header image stretches on pull-down, shrinks as the list scrolls, and springs
 * back to its minimum height on release. overScrollBy asks ParallaxOverScrollListener first and
 * lets the list over-scroll only when the listener did not shrink the header. onScrollChanged
 * shrinks the header as its parent moves above the top padding. onTouchEvent hands every event to
 * ParallaxTouchListener, which starts a ParallaxHeightAnimation on ACTION_UP.
 */
package com.synono.library.view.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.synono.library.methods.util.AppCheck;

/**
 * headerImage, maxHeaderHeight and minHeaderHeight must be assigned (setParallaxImageView) before any
 * scroll or touch.
 * onScrollChanged and both listeners read them without null checks.
 */
public class ParallaxScollListView extends ListView {

	/**
	 * 拉伸的HeaderImage
	 */
	ImageView headerImage;
	/**
	 * OverScroll监听器
	 */
	private OverScrollListener overScrollListener = new ParallaxOverScrollListener(this);
	/**
	 * TouchRelease监听器
	 */
	private TouchReleaseListener touchListener = new ParallaxTouchListener(this);

	/**
	 * 最大、最小Header高度
	 */
	int maxHeaderHeight = -1;
	int minHeaderHeight = -1;

	/**
	 * 默认HeaderHeight
	 */
	private int defaultHeaderHeight = 0;

	public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.setupParallax(context);
	}

	public ParallaxScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setupParallax(context);
	}

	/**
	 * 初始化方法
	 * 
	 * @param context 上下文环境
	 */
	public void setupParallax(Context context) {
		defaultHeaderHeight = new AppCheck().dpToPx(context, 150);
	}

	/**
	 * 设置拉伸的HeaderImage（须已在某个HeaderView中）及其最小、最大高度
	 */
	public void setParallaxImageView(ImageView headerImage, int minHeaderHeight, int maxHeaderHeight) {
		// Until this runs, both bounds are -1 and headerImage is null.
		this.headerImage = headerImage;
		this.minHeaderHeight = minHeaderHeight;
		this.maxHeaderHeight = maxHeaderHeight;
	}

	/**
	 * 重写overScrollBy(让ListView在顶或底时能继续通过触点移动)
	 */
	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean isOver = overScrollListener.onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		// When the listener shrank the header, the short-circuit skips the base over-scroll, so
		// the list does not also move in that step.
		return (isOver || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent));
	}

	/**
	 * 重写onScrollChanged(根据滑动大小缩小Header)
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// 根据滚动大小缩小Header，但不小于minHeaderHeight
		View root = (View) headerImage.getParent();
		// Example: padding 0, parent top -30, header 300 and min 200 give a height of 270. Once
		// the header is at min, it stops shrinking and the parent is left to scroll away.
		if (root.getTop() < this.getPaddingTop() && headerImage.getHeight() > minHeaderHeight) {
			headerImage.getLayoutParams().height = Math.max(
					headerImage.getHeight() - (this.getPaddingTop() - root.getTop()), minHeaderHeight);
			// Putting the parent back at top 0 keeps the header row in place while its height
			// takes up the scroll.
			root.layout(root.getLeft(), 0, root.getRight(), root.getHeight());
			headerImage.requestLayout();
		}

	}

	/**
	 * 重写onTouchEvent(在触点Release的时候进行一个动画)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Every event goes to the listener first, which acts only on ACTION_UP; the list then
		// handles the event as usual.
		touchListener.onTouchRelease(ev);

		return super.onTouchEvent(ev);
	}
}
