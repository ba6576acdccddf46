/*
 * A plain TextView subclass with only the code constructor, used for wheel item views.
 */
package com.synono.library.view.galleryWidget;

import android.content.Context;
import android.widget.TextView;

/**
 * The text item of a wheel.
 */
public class WheelTextView extends TextView {

	public WheelTextView(Context context) {
		super(context);
	}
}
