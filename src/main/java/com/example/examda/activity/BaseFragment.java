/*
 * Runs onInitData from onActivityCreated, so subclasses load their data once the activity is
 * attached.
 */
package com.example.examda.activity;

import android.app.Fragment;
import android.os.Bundle;

/** A fragment that fills its data once its activity is there. */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onInitData();
	}

	protected abstract void onInitData();
}
