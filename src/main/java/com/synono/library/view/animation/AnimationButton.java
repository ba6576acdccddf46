/*
 * A Button subclass that adds no behaviour. Its one constructor is the one that layout inflation
 * calls.
 */
package com.synono.library.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button used from layouts.
 */
public class AnimationButton extends Button {

	public AnimationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
