/*
 * Pairs a final data value with the SlideView row that currently shows it. The view starts null
 * and can be set or replaced at any time.
 */
package com.synono.library.model;

import com.synono.library.view.animation.SlideView;

/**
 * A list item's data and the SlideView row that shows it now.
 */
public class SlideItem<T> {

	private final T data;

	private SlideView slideView;

	public SlideItem(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
