/*
 * Shared by both wheels. On each selection it enlarges the selected item to size 24, shrinks its
 * neighbours to 20, and then has the popup recompute its selected time.
 */
package com.example.examda.module.examinationRemind.view;

import android.view.View;

import com.synono.library.view.galleryWidget.OnItemSelectedListener;
import com.synono.library.view.galleryWidget.TosAdapterView;
import com.synono.library.view.galleryWidget.WheelTextView;

class TimeWheelListener implements OnItemSelectedListener {
	final TimePickerPopup picker;
	TimeWheelListener(TimePickerPopup picker) {
		this.picker = picker;
	}
    @Override
    public void onItemSelected(TosAdapterView<?> wheel, View wheelView, int wheelNumber,
                            long logicalPos) {
        ((WheelTextView) wheelView).setTextSize(24);
        // The view's tag is read as an integer child index, and the neighbours at pos±1 are shrunk
        // only when they exist among the wheel's children.
        int pos = Integer.parseInt(wheelView.getTag().toString());
        if (pos < wheel.getChildCount() - 1) {
            ((WheelTextView) wheel.getChildAt(pos + 1)).setTextSize(20);
        }
        if (pos > 0) {
            ((WheelTextView) wheel.getChildAt(pos - 1)).setTextSize(20);
        }
        picker.updateSelection();
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> wheel) {

    }
}
