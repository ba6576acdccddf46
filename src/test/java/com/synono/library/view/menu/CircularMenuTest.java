package com.synono.library.view.menu;

import static com.synono.library.view.Touches.idle;
import static com.synono.library.view.Touches.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularMenuTest {

	private static View sized(Activity activity, int size) {
		View view = new View(activity);
		view.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
		return view;
	}

	private static void tap(CircularMenu menu, View view) {
		// The middle of the view: an open centre is turned by 45 degrees.
		float x = (view.getLeft() + view.getRight()) / 2f;
		float y = (view.getTop() + view.getBottom()) / 2f;
		send(menu, MotionEvent.ACTION_DOWN, x, y);
		send(menu, MotionEvent.ACTION_UP, x, y);
		idle(2000);
	}

	@Test
	public void tapOnCentreExpandsThenCollapsesBackToTheCorner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CircularMenu menu = new CircularMenu(activity);
		View centre = sized(activity, 50);
		menu.setCenterView(centre);
		View[] items = { sized(activity, 40), sized(activity, 40), sized(activity, 40) };
		for (View item : items) {
			menu.addItem(item);
		}
		List<Boolean> changed = new ArrayList<>();
		menu.setMenuStateListener(new MenuStateListener() {
			@Override
			public void onOpenStateChanging(boolean open) {
			}

			@Override
			public void onOpenStateChanged(boolean open) {
				changed.add(open);
			}
		});
		activity.setContentView(menu);
		idle(100);
		int cornerLeft = centre.getLeft();

		tap(menu, centre);
		assertTrue(menu.opened);
		assertFalse(menu.animating);
		assertEquals(menu.getWidth() / 2, (centre.getLeft() + centre.getRight()) / 2);
		assertEquals(View.VISIBLE, items[0].getVisibility());

		tap(menu, centre);
		assertFalse(menu.isOpenOrAnimating());
		assertEquals(cornerLeft, centre.getLeft());
		for (View item : items) {
			assertEquals(View.GONE, item.getVisibility());
		}
		assertEquals(1, Collections.frequency(changed, false)); // the collapse is told once
	}
}
