package com.synono.library.view.webView;

public interface ScrollListener {
	/** @param scrollX 当前横向滚动位置 单位px
	 * @param scrollY 当前纵向滚动位置 单位px
	 * @param oldScrollX 滚动之前的横向滚动位置 单位px
	 * @param oldScrollY 滚动之前的纵向滚动位置 单位px
	 * @param dx 横向滚动距离 单位px
	 * @param dy 纵向滚动距离 单位px*/
	public void onScrolled(int scrollX,int scrollY,int oldScrollX,int oldScrollY,int dx,int dy);
}
