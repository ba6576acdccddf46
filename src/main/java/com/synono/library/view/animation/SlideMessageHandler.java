/*
 * Handler that, on each message, smooth-scrolls its SlideView to the x position carried in
 * msg.what.
 */
package com.synono.library.view.animation;

import android.os.Handler;
import android.os.Message;

class SlideMessageHandler extends Handler {
	final SlideView slideView;

	SlideMessageHandler(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public void handleMessage(Message msg) {
		slideView.smoothScrollTo(msg.what, 0);
	}
}
