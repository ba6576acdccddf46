/*
 * Checks three on-screen helpers on a Robolectric activity. DialogUtil.showMessage shows its
 * message, calls its listener on the positive button and then closes. LoadingDialog shows as soon
 * as it is constructed and hides on close, and ToastUtil shows a string resource. The resource ids
 * are raw ints, so the expected texts hold only while those ids name the same strings.
 */
package com.example.examda.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;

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
		// A one-element array lets the anonymous listener set a flag, because captured locals must
		// be effectively final.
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
		// The listener call and the dismissal run on the main looper, so the looper is idled
		// before either is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(heard[0]);
		assertFalse(dialog.isShowing());

		LoadingDialog loading = new LoadingDialog(activity, 0x7f0800a2, false);
		// The identity check proves that constructing the dialog alone made it the newest shown
		// dialog.
		assertTrue(ShadowDialog.getLatestDialog() == loading && loading.isShowing());
		loading.close();
		assertFalse(loading.isShowing());

		ToastUtil.show(activity, 0x7f080155);
		assertEquals("Verified", ShadowToast.getTextOfLatestToast());
	}
}
