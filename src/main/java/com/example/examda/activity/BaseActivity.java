/*
 * Gives every screen a context field, one request dispatcher and a full-screen state view that
 * covers the content for loading and error messages. showLoading and showMessage create that view
 * on first use and reuse it after, and finishLoading hides it. A retry message reruns its
 * NetworkTask through the same requester.
 */
package com.example.examda.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synono.library.methods.networking.NetworkTask;
import com.synono.library.methods.networking.RequestDispatcher;
import com.example.examda.R;

/**
 * The app's screens: context, their requester, and the full-screen loading view and messages of the
 * list screens.
 */
public class BaseActivity extends Activity {
	/**
	 * Set in onCreate, so it is null until then.
	 */
	public Activity context;
	public RequestDispatcher requester = new RequestDispatcher();
	/**
	 * Created by showMessage on first use; it stays null on screens that never show a message.
	 */
	private TextView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	public void showLoading() {
		showMessage(0, getString(R.string.loading), null, false);
	}

	public void finishLoading() {
		if (stateView != null) {
			stateView.setVisibility(View.GONE);
		}
	}

	public void showMessage(int icon, String text) {
		showMessage(icon, text, null, false);
	}

	/** With retry set, a tap on the message starts the first load (state 1) of handler again. */
	public void showMessage(int icon, String text, final NetworkTask handler, boolean retry) {
		if (stateView == null) {
			stateView = new TextView(this);
			stateView.setGravity(Gravity.CENTER);
			stateView.setBackgroundColor(Color.WHITE);
			// Clickable so that taps are caught here and never reach the covered content beneath.
			stateView.setClickable(true);
			addContentView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		stateView.setText(text);
		// Puts the icon above the text; 0 shows no icon, which is what showLoading passes.
		stateView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		stateView.setVisibility(View.VISIBLE);
		// Set on every call, so a retry listener from an earlier message never outlives a plain
		// message shown after it.
		stateView.setOnClickListener(!retry ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requester.request(1, handler);
			}
		});
	}
}
