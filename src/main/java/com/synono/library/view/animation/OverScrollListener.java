package com.synono.library.view.animation;

/**
 * 继承ListView拓展OverScrollBy方法的监听器
 */
interface OverScrollListener {
	/**
	 * overScroll事件触发方法
	 * 
	 * @param deltaX 相对出发点的x坐标变化量
	 * @param deltaY 相对出发点的y坐标变化量
	 * @param scrollX 当前X方向的滚动位置
	 * @param scrollY 当前Y方向的滚动位置
	 * @param scrollRangeX X坐标方向的滚动范围
	 * @param scrollRangeY Y坐标方向的滚动范围
	 * @param maxOverScrollX X方向最大可以overScroll的像素
	 * @param maxOverScrollY Y方向最大可以overScroll的像素
	 * @param isTouchEvent 是否由触摸触发
	 * @return 是否已处理
	 */
	public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
