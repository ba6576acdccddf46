/*
 * Subclasses the examinationRemind WheelAdapter and adds only setData, which passes the list
 * straight to setItems.
 */
package com.example.examda.module.own.view;

import android.app.Activity;

import java.util.List;

/** The wheels' adapter, under the name setData that DatePickerWindow uses for setItems. */
public class WheelAdapter extends com.example.examda.module.examinationRemind.view.WheelAdapter {

	public WheelAdapter(Activity activity) {
		super(activity);
	}

	public void setData(List<String> items) {
		setItems(items);
	}
}
