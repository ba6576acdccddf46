/*
 * A LinearLayout subclass that adds no behaviour. Its only constructor is the two-argument one
 * that layout inflation calls.
 */
package com.synono.library.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used from layouts.
 */
public class AnimationLinearLayout extends LinearLayout {

	public AnimationLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
