/*
 * A WheelView that asks its parent not to intercept touches on every touch event it dispatches.
 * This keeps a scrolling container around it from taking over the wheel's drag.
 */
package com.example.examda.module.examinationRemind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.synono.library.view.galleryWidget.WheelView;

public class DateSelectorWheelView extends WheelView {

    public DateSelectorWheelView(Context context) {
        this(context, null);
    }

    public DateSelectorWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateSelectorWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
