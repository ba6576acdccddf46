package com.example.examda.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.example.examda.StandIn;
import com.example.examda.activity.BaseActivity;
import com.example.examda.module.own.util.CodeCountDown;
import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;
import com.synono.library.methods.networking.NetworkTask;
import com.synono.library.view.Touches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void dialogsToastAndLoadingShowOnScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] heard = { false };
		AlertDialog dialog = DialogUtil.showMessage(activity, 0x7f0800aa, "Saved", 0x7f0800ac,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						heard[0] = true;
					}
				});
		assertTrue(dialog.isShowing());
		assertEquals("Saved", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(heard[0]);
		assertFalse(dialog.isShowing());

		LoadingDialog loading = new LoadingDialog(activity, 0x7f0800a2, false);
		assertTrue(ShadowDialog.getLatestDialog() == loading && loading.isShowing());
		loading.close();
		assertFalse(loading.isShowing());

		ToastUtil.show(activity, 0x7f080155);
		assertEquals("Verified", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeCountDownHoldsItsButtonUntilTheEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button button = new Button(activity);
		button.setText("Send");
		new CodeCountDown(activity, button, 3).start();
		Touches.idle(1100);
		assertFalse(button.isEnabled());
		assertTrue(button.getText().toString().endsWith("s"));
		Touches.idle(3000);
		assertTrue(button.isEnabled());
		assertEquals("Send", button.getText().toString());
	}

	@Test
	public void failureMessageWithRetryStartsTheFirstLoadAgain() throws Exception {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		final int[] states = new int[1];
		NetworkTask task = new NetworkTask() {
			@Override
			public Message doRequest() {
				return null;
			}

			@Override
			public void onSuccess(Message msg) {
				states[0] = activity.requester.getState();
				activity.finishLoading();
			}

			@Override
			public void onFailure(Message msg) {
			}
		};
		activity.showMessage(0x7f020069, "No network", task, true);
		TextView shown = findText(activity, "No network");
		shown.performClick();
		StandIn.waitUntil(() -> states[0] != 0);
		assertEquals(1, states[0]);
	}

	private static TextView findText(Activity activity, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		return (TextView) found.get(0);
	}
}
