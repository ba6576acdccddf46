package com.synono.library.view.webView;

public interface ScrollListener {
	/** @param fl 当前横向滚动位置 单位px
	 * @param ft 当前纵向滚动位置 单位px
	 * @param fr 滚动之前的横向滚动位置 单位px
	 * @param fb 滚动之前的纵向滚动位置 单位px
	 * @param pl 横向滚动距离 单位px
	 * @param pr 纵向滚动距离 单位px*/
	public void onScrolled(int fl,int ft,int fr,int fb,int pl,int pr);
}
