/*
 * Runs O15_Assistant, the list of type 5, through the MessageScreens helpers: the failed first
 * load and the retry, paging and refresh, and deleting from a row.
 */
package com.example.examda.module.own.activity;

import static com.example.examda.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.example.examda.R;
import com.example.examda.api.MessageApi;
import com.example.examda.entitys.PageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class O15AssistantTest extends MessageScreens {

	@Test
	public void loadsAfterFailureThenPagesToTheEndAndRefreshes() throws Exception {
		signIn();
		O15_Assistant screen = Robolectric.buildActivity(O15_Assistant.class).setup().get();
		failThenRetry(screen, () -> screen.items.size());
		// Newest first. The time shown drops the seconds the data carries.
		assertEquals("Assistant 12", text(row(screen.listView, 0), R.id.id_title));
		assertEquals("2027-01-12 09:30", text(row(screen.listView, 0), R.id.id_time));
		loadMoreAndRefresh(screen.listView, () -> screen.items.size());
	}

	@Test
	public void rowDeleteDeletesEveryLoadedMessage() throws Exception {
		signIn();
		start();
		O15_Assistant screen = Robolectric.buildActivity(O15_Assistant.class).setup().get();
		waitUntil(() -> screen.items.size() == 10);
		// The delete button of row 3 clears all ten loaded messages, not just its own.
		row(screen.listView, 3).findViewById(R.id.id_delete).performClick();
		waitUntil(() -> stateView(screen) != null && "Nothing here yet.".equals(stateView(screen).getText().toString()));
		assertEquals(0, screen.items.size());
		// The 2 messages of page 2 were not loaded, so they stay.
		Message left = new MessageApi().getMessages(screen, "1001", "0", 5, 1, 10);
		// The total counts the messages the server still holds for this list.
		assertEquals(2, ((PageResult) left.obj).getTotal());
	}
}
