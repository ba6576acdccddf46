/*
 * Runs O17_NewsAction, the list of type 8, through the MessageScreens helpers. It also checks the
 * row image loaded from the server, deleting one row by swipe and tap, opening a message page, and
 * what a guest sees when no one is signed in.
 */
package com.example.examda.module.own.activity;

import static com.example.examda.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.examda.R;
import com.example.examda.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class O17NewsActionTest extends MessageScreens {

	@Test
	public void loadsAfterFailureThenPagesToTheEndAndRefreshes() throws Exception {
		signIn();
		O17_NewsAction screen = Robolectric.buildActivity(O17_NewsAction.class).setup().get();
		failThenRetry(screen, () -> screen.items.size());
		assertEquals("News subject 12", text(row(screen.listView, 0), R.id.id_title));
		// News rows show the subject as the title and the summary as the detail.
		assertEquals("summary", text(row(screen.listView, 0), R.id.id_detail));
		// The image comes from the server (its 100 px wide captcha picture) in place of the placeholder.
		ImageView image = row(screen.listView, 0).findViewById(R.id.id_image);
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100);
		loadMoreAndRefresh(screen.listView, () -> screen.items.size());
	}

	@Test
	public void dragDeletesOneRowTapOpensThePage() throws Exception {
		signIn();
		start();
		O17_NewsAction screen = Robolectric.buildActivity(O17_NewsAction.class).setup().get();
		waitUntil(() -> screen.items.size() == 10);
		// Row 2 is News 10. The tap at x 300 below hits the delete button the swipe uncovered.
		assertTrue(open(screen.listView, 2));
		tap(screen.listView, 2, 300);
		waitUntil(() -> screen.items.size() == 9 && !screen.loadingDialog.isShowing());
		// The list closes up around the gap: News 11 stays second and News 9 moves up to third.
		assertEquals("News 11", screen.items.get(1).getData().getTitle());
		assertEquals("News 9", screen.items.get(2).getData().getTitle());

		tap(screen.listView, 2, 50);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(O04_PublicWebActivity.class.getName(), page.getComponent().getClassName());
		// The page title is the subject, not the row title News 9.
		assertEquals("News subject 9", page.getStringExtra("title"));
		assertEquals(ApiUrls.url("message?id=News9"), page.getStringExtra("url"));
	}

	@Test
	public void guestSeesGuestNewsAndCannotOpenARow() throws Exception {
		// signIn is never called, so the screen loads the three guest messages of type 8.
		start();
		O17_NewsAction screen = Robolectric.buildActivity(O17_NewsAction.class).setup().get();
		waitUntil(() -> screen.items.size() == 3);
		// Guest 3 has the latest date, so it comes first.
		assertEquals("Guest subject 3", text(row(screen.listView, 0), R.id.id_title));
		// Guest rows do not swipe open to a delete button.
		assertFalse(open(screen.listView, 0));
	}
}
