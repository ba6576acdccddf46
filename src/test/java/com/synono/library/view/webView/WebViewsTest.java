package com.synono.library.view.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.synono.library.view.Touches.send;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void pageProgressReachesTheBarAndTheAppsClient() {
		ProgressWebView web = new ProgressWebView(activity);
		final int[] heard = { -1 };
		web.setWebChromeClient(new WebChromeClient() {
			@Override public void onProgressChanged(WebView view, int progress) { heard[0] = progress; }
		});
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		ProgressBar bar = (ProgressBar) web.getChildAt(0);

		chrome.onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		assertEquals(40, heard[0]);
		chrome.onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
		chrome.onProgressChanged(web, 10); // the next page
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(10, bar.getProgress());
	}

	@Test
	public void doubleTapIsLeftToTheParent() {
		BanDoubleClickWebView web = new BanDoubleClickWebView(activity);
		FrameLayout parent = new FrameLayout(activity);
		final int[] clicks = { 0 };
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { clicks[0]++; }
		});
		parent.addView(web, new FrameLayout.LayoutParams(300, 300));
		activity.setContentView(parent);
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++, t += 100) {
			assertFalse(send(web, t, t, MotionEvent.ACTION_DOWN, 150, 150)); // the web view takes no touch
			send(parent, t, t, MotionEvent.ACTION_DOWN, 150, 150);
			send(parent, t, t + 50, MotionEvent.ACTION_UP, 150, 150);
		}
		shadowOf(Looper.getMainLooper()).idle(); // clicks are posted
		assertEquals(2, clicks[0]); // two plain taps, no double tap
	}
}
