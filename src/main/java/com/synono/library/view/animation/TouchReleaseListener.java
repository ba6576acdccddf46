package com.synono.library.view.animation;

import android.view.MotionEvent;

/**
 * 继承ListView拓展onTouchEvent方法的监听器
 */
interface TouchReleaseListener {
	/**
	 * 触摸事件回调方法
	 * 
	 * @param ev 触摸事件
	 */
	public void onTouchRelease(MotionEvent ev);
}
