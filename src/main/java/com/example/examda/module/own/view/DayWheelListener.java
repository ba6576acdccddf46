/*
 * Reacts to a new day on the day wheel by enlarging the selected item and its neighbours and
 * rebuilding the owner's day list for the selected year and month. It then clamps the day index to
 * that list and recomposes the owner's selectedDate.
 */
package com.example.examda.module.own.view;

import android.view.View;

import com.synono.library.view.galleryWidget.OnItemSelectedListener;
import com.synono.library.view.galleryWidget.TosAdapterView;
import com.synono.library.view.galleryWidget.WheelTextView;

class DayWheelListener implements OnItemSelectedListener {
	final DatePickerWindow owner;

	DayWheelListener(DatePickerWindow parent) {
		owner = parent;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent,
			View view, int position, long id) {		
		((WheelTextView)view).setTextSize(18);
		// The item's tag holds its child index, used to reach the items above and below; the
		// bounds checks skip missing neighbours.
		int index = Integer.parseInt(view.getTag().toString());
		if (index < parent.getChildCount() - 1) {
			((WheelTextView)parent.getChildAt(index+1)).setTextSize(18);//下一条设置文字大小  
		}
		if (index > 0) {
			((WheelTextView)parent.getChildAt(index-1)).setTextSize(18);//上一条设置文字大小  
		}
		int daySize = owner.countDaysInMonth(Integer.parseInt(owner.selectedYear), 
				Integer.parseInt(owner.selectedMonth));
		owner.dayAdapter.notifyDataSetChanged();
		owner.selectedDayIndex = position;
		// Position 30 in a 28-day February, for example, is clamped to index 27.
		if (owner.selectedDayIndex > daySize - 1) {
			owner.selectedDayIndex = daySize - 1;
		}
		//更新选中的日期
		owner.updateSelectedDateByDay(owner.selectedDayIndex);
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {

	}

}
