/*
 * Opens O04_PublicWebActivity with title and url extras, then checks that the title is shown in
 * web_title and that the WebView's last loaded address is the given url.
 */
package com.example.examda.module.own.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class O04PublicWebActivityTest {

	@Test
	public void showsTheTitleAndLoadsTheUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), O04_PublicWebActivity.class)
				.putExtra("title", "Exam news").putExtra("url", ApiUrls.url("message?id=7"));
		O04_PublicWebActivity screen = Robolectric.buildActivity(O04_PublicWebActivity.class, intent).setup().get();
		assertEquals("Exam news", ((TextView) screen.findViewById(R.id.web_title)).getText().toString());
		// The address is compared exactly as ApiUrls built it, with no change made by the screen.
		assertEquals(ApiUrls.url("message?id=7"), shadowOf(screen.webView).getLastLoadedUrl());
	}
}
