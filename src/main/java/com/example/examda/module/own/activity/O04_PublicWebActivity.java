/*
 * Shows the page named by the url extra in a ProgressWebView, with the title extra in web_title.
 */
package com.example.examda.module.own.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synono.library.view.webView.ProgressWebView;
import com.example.examda.R;
import com.example.examda.activity.BaseActivity;

/**
 * A web page under a title. Intent extras: "title" (String), "url" (String); the register link also
 * sends "type" and "isRegis", which change nothing here.
 */
public class O04_PublicWebActivity extends BaseActivity {
	ProgressWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout goes in before the lookups below, which find web_title and web_view inside
		// it.
		setContentView(R.layout.o04_public_web);
		((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
		webView = findViewById(R.id.web_view);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		// Loading comes last, after the client is set, so even the first page's redirects stay in
		// this view.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
