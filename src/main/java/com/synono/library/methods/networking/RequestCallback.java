/*
 * Maps NetworkTask's hooks onto the callback names: showProgress runs at onStart on the main
 * thread, buildRequest runs at doRequest on the background thread, and dismissProgress runs at
 * onFinish.
 */
package com.synono.library.methods.networking;

import android.os.Message;

/** A NetworkTask under the names that RequestDispatcher.dispatch's callers use. */
public abstract class RequestCallback extends NetworkTask {

	public abstract void showProgress();

	public abstract void dismissProgress();

	public abstract Message buildRequest();

	@Override
	public void onStart() {
		showProgress();
	}

	@Override
	public void onFinish() {
		dismissProgress();
	}

	@Override
	public Message doRequest() {
		return buildRequest();
	}
}
