/*
 * Null-checks the contexts that views get, and converts dp to pixels by the display density,
 * rounding half up.
 */
package com.synono.library.methods.util;

import android.content.Context;

/**
 * Guards the library's views and converts dimensions.
 */
public class AppCheck {

	/** A view works only when it has a context. */
	public static boolean isValid(Context context) {
		return context != null;
	}

	public static boolean check(Context context) {
		return isValid(context);
	}

	public int dpToPx(Context context, int dp) {
		// For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int dipToPx(Context context, int dip) {
		return dpToPx(context, dip);
	}
}
