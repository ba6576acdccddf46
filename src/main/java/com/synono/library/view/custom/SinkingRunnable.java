/*
 * A background loop that resets the view's progress to 0 and raises it by 0.01 every 40 ms until
 * it passes the target, then clamps it to exactly the target.
 */
package com.synono.library.view.custom;

class SinkingRunnable implements Runnable {

	private final float targetProgress;
	final SinkingView view;
	SinkingRunnable(SinkingView view, float targetProgress) {
		this.view = view;
		this.targetProgress = targetProgress;
	}

	public void run() {
		view.progress = 0;
		while (true) {
			if (view.progress <= targetProgress) {
			} else {
				view.progress = targetProgress;
				break;
			}
			view.progress += 0.01f;
			try {
				Thread.sleep(40L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
