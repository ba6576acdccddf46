/*
 * A WebView whose constructors all call an empty initView, and whose touch handling never reaches
 * WebView's own onTouchEvent.
 */
package com.synono.library.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.synono.library.methods.check.AppCheck;

public class BanDoubleClickWebView extends WebView{
	public BanDoubleClickWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public BanDoubleClickWebView(Context context) {
		super(context);
		initView(context);

	}
	
	public BanDoubleClickWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}
	
	private void initView(Context context){
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false (event not consumed) when AppCheck.isValid is true and true otherwise;
		// super.onTouchEvent is never called, so WebView's own touch processing is skipped in both
		// cases.
		return !AppCheck.isValid(getContext());
	}
}
