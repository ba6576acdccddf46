/*
 * A WebView that overlays a thin horizontal ProgressBar and keeps it pinned to the visible
 * top-left while the page scrolls. When AppCheck.isValid returns true, initView adds the bar and
 * installs a ProgressWebChromeClient, and setWebChromeClient wraps any client given later so the
 * bar keeps updating. onScrollChanged moves the bar and reports scroll deltas to an optional
 * ScrollListener.
 */
package com.synono.library.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.synono.library.methods.check.AppCheck;

public class ProgressWebView extends WebView{
	ProgressBar progressBar;
	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public ProgressWebView(Context context) {
		super(context);
		initView(context);
	}
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context){
		if(AppCheck.isValid(getContext())){
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			// The bar is full width and 3 px tall, placed at x 0 and y 0; onScrollChanged later
			// rewrites x and y.
			progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,3, 0 ,0 ));
			addView(progressBar);
			// Passing null still installs a ProgressWebChromeClient with no delegate, so progress
			// updates work before any caller sets a client.
			setWebChromeClient(null);
		}
	}
	private ScrollListener scrollListener;
	
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		if(AppCheck.isValid(getContext())){
			super.setWebChromeClient(new ProgressWebChromeClient(this, client));
		}
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Setting the bar's layout origin to the scroll offset (l, t) keeps it at the top-left of
		// the visible area.
		AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// dx and dy are new minus old, e.g. scrolling from t=200 to t=260 reports dy=60.
			scrollListener.onScrolled(l, t, oldl, oldt, l - oldl, t - oldt);
		}
	}
	
	public void setScrollListener(ScrollListener listener){
		scrollListener=listener;
	}
}
