/*
 * Runs each task's doRequest on a new thread and posts the result back to the main thread, where
 * handle picks the task method by the reply's what; a null reply counts as a success.
 */
package com.synono.library.methods.networking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a screen's requests. The state number tells the task which request it is making. A task
 * finishes before its handler runs, so that a request started from the handler keeps its own
 * loading dialog.
 */
public class RequestDispatcher {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int state;

	public int getState() {
		return state;
	}

	public void request(final int inState, final NetworkTask task) {
		state = inState;
		task.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = task.doRequest();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Set again because a later request may have changed the state in the
						// meantime: with request 1 and then request 3 in flight, 1's reply still
						// sees state 1 in onFinish and in its handler.
						state = inState;
						task.onFinish();
						handle(task, msg);
					}
				});
			}
		}).start();
	}

	public void dispatch(int inState, RequestCallback callback) {
		request(inState, callback);
	}

	private void handle(NetworkTask task, Message msg) {
		switch (msg == null ? NetworkTask.SUCCESS : msg.what) {
		case NetworkTask.SUCCESS:
			task.onSuccess(msg);
			break;
		case NetworkTask.CONNECT_FAILED:
			task.onConnectFailed(msg);
			break;
		case NetworkTask.TIMEOUT:
			task.onTimeout(msg);
			break;
		case NetworkTask.SERVER_ERROR:
			task.onServerError(msg);
			break;
		default:
			task.onFailure(msg);
		}
	}
}
