/*
 * Slide listener given to each question row's SlideView; it only keeps the adapter and overrides
 * nothing.
 */
package com.example.examda.module.own.activity;

import com.synono.library.view.animation.SlideListener;

class QuesHomeSlideListener implements SlideListener {
	final QuesHomeAdapter adapter;
	QuesHomeSlideListener(final QuesHomeAdapter inAdapter) {
		adapter = inAdapter;
	}
}
