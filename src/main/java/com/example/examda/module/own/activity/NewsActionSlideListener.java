/*
 * Slide listener given to each news row's SlideView; it only keeps the adapter and overrides
 * nothing.
 */
package com.example.examda.module.own.activity;

import com.synono.library.view.animation.SlideListener;

class NewsActionSlideListener implements SlideListener {
	final NewsActionAdapter adapter;
	NewsActionSlideListener(final NewsActionAdapter inAdapter) {
		adapter = inAdapter;
	}
}
