/*
 * An EditText that shows a clear icon in its right drawable slot while it has focus and holds
 * text, and empties the text when a touch lifts inside that icon's horizontal band. The icon comes
 * from the right compound drawable given at inflation or from setClearDrawable. setClearVisible
 * swaps it into or out of the right slot and keeps the other three slots. The focus and text
 * listeners registered in init decide when it is shown.
 */
package com.synono.library.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.synono.library.methods.util.AppCheck;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (AppCheck.isValid(getContext())) {
			// Slot 2 must be captured before setClearVisible(false) empties it; otherwise the
			// inflated icon would be lost.
			if (clearDrawable == null && getCompoundDrawables()[2] != null) {
				clearDrawable = getCompoundDrawables()[2];
			}
			setClearVisible(false);
			setOnFocusChangeListener(this);
			addTextChangedListener(this);
        }
    }

    public void setClearDrawable(Drawable drawable) {
        if (AppCheck.isValid(getContext())) {
            this.clearDrawable = drawable;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AppCheck.isValid(getContext())) {
			final float x = event.getX();
			// A non-null right slot means the icon is currently shown, so taps on the hidden area
			// do nothing.
			if (getCompoundDrawables()[2] != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only x is tested. For example, with width 400, right padding 20 and an icon
					// 48 wide, an up event with x between 332 and 380 clears the text.
					boolean onClearIcon = (x > (getWidth() - getPaddingRight() - (clearDrawable != null
							? clearDrawable.getIntrinsicWidth()
							: 0)) && (x < ((getWidth() - getPaddingRight()))));
					if (onClearIcon) {
						// Emptying the text fires onTextChanged, which hides the icon again.
						this.setText("");
					}
				}
			}
			// The touch is still passed to super, so caret placement and focus work as usual.
			return super.onTouchEvent(event);
		}
		return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (AppCheck.isValid(getContext())) {
			if (hasFocus) {
				setClearVisible(getText().length() > 0);
			} else {
				setClearVisible(false);
			}
        }
    }

    protected void setClearVisible(boolean visible) {
        // This repeats the lazy capture from init, so an inflated icon is still picked up when
        // init's branch did not run.
        if (clearDrawable == null && getCompoundDrawables()[2] != null) {
            clearDrawable = getCompoundDrawables()[2];
        }
        Drawable rightDrawable = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (AppCheck.isValid(getContext())) {
			setClearVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
