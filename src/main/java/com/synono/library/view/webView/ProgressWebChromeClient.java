/*
 * Wraps an optional caller-supplied WebChromeClient so that ProgressWebView can drive its progress
 * bar from page-load progress while still passing events on. Each overridden callback first
 * forwards to the delegate when it is non-null, then calls the base WebChromeClient
 * implementation. ProgressWebView builds it with itself, and onProgressChanged writes directly to
 * that view's package-private progressBar field.
 */
package com.synono.library.view.webView;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final ProgressWebView webView;
	private final WebChromeClient delegate;
	/**
	 * delegate may be null, since ProgressWebView passes null from initView; then only the base
	 * behaviour and the progress bar updates run.
	 */
	ProgressWebChromeClient(ProgressWebView webView, WebChromeClient delegate) {
	    this.webView = webView;
	    this.delegate = delegate;
	  }

	  @Override public void onReceivedTitle(WebView view, String title) {
	    if (delegate != null) {
	      delegate.onReceivedTitle(view, title);
	    }
	    super.onReceivedTitle(view, title);
	  }

	  @Override public void onReceivedIcon(WebView view, Bitmap icon) {
	    if (delegate != null) {
	      delegate.onReceivedIcon(view, icon);
	    }
	    super.onReceivedIcon(view, icon);
	  }

	  @Override public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
	      WebStorage.QuotaUpdater quotaUpdater) {
	    if (delegate != null) {
	      delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	    }
	    super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
	  }

	  @Override public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
	    if (delegate != null) {
	      delegate.onReceivedTouchIconUrl(view, url, precomposed);
	    }
	    super.onReceivedTouchIconUrl(view, url, precomposed);
	  }

	  @Override public void onRequestFocus(WebView view) {
	    if (delegate != null) {
	      delegate.onRequestFocus(view);
	    }
	    super.onRequestFocus(view);
	  }

	  @Override public void onProgressChanged(WebView view, int newProgress) {
	    //progress bar handling
	    if (newProgress == 100) {
	      webView.progressBar.setVisibility(View.GONE);
	    } else {
	      if (webView.progressBar.getVisibility() == View.GONE) {
	        webView.progressBar.setVisibility(View.VISIBLE);
	      }
	      webView.progressBar.setProgress(newProgress);
	    }
	    //forward the event to the wrapped client, if any
	    if (delegate != null) {
	      delegate.onProgressChanged(view, newProgress);
	    }
	    super.onProgressChanged(view, newProgress);
	  }
}
