/*
 * Base of every screen request: RequestDispatcher runs its hooks in order and maps the reply's
 * what to one of the result methods. Connect failures, timeouts and server errors fall back to
 * onFailure unless a subclass overrides them, and onStart and onFinish do nothing by default.
 */
package com.synono.library.methods.networking;

import android.os.Message;

/**
 * One request of a screen, run by RequestDispatcher: onStart on the main thread, doRequest on a
 * background thread, then on the main thread onFinish, then the handler that the Message's what
 * names.
 */
public abstract class NetworkTask {
	public static final int SUCCESS = 151585172;
	public static final int FAILURE = 151585173;
	public static final int CONNECT_FAILED = 151585174;
	public static final int TIMEOUT = 151585175;
	public static final int SERVER_ERROR = 151585176;

	public void onStart() {
	}

	public void onFinish() {
	}

	public abstract Message doRequest();

	public abstract void onSuccess(Message msg);

	/** msg.obj holds the text to show. */
	public abstract void onFailure(Message msg);

	public void onConnectFailed(Message msg) {
		onFailure(msg);
	}

	public void onTimeout(Message msg) {
		onFailure(msg);
	}

	public void onServerError(Message msg) {
		onFailure(msg);
	}
}
