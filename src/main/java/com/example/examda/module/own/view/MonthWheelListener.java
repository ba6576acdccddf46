/*
 * Reacts to a new month by recording its string and position on the owner and enlarging the
 * selected item and its neighbours. It then recounts the days for selectedYear and that month,
 * clamps the day index and recomposes selectedDate.
 */
package com.example.examda.module.own.view;

import android.view.View;

import com.synono.library.view.galleryWidget.OnItemSelectedListener;
import com.synono.library.view.galleryWidget.TosAdapterView;
import com.synono.library.view.galleryWidget.WheelTextView;

import java.util.Calendar;

class MonthWheelListener implements OnItemSelectedListener {
	final DatePickerWindow owner;

	MonthWheelListener(DatePickerWindow parent) {
		owner = parent;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent,
			View view, int position, long id) {		
		owner.selectedMonth = owner.monthList.get(position);
		owner.selectedMonthIndex = position;
		((WheelTextView)view).setTextSize(18);
		int index = Integer.parseInt(view.getTag().toString());
		if (index < parent.getChildCount() - 1) {
			((WheelTextView)parent.getChildAt(index+1)).setTextSize(18);//下一条设置文字大小  
		}
		if (index > 0) {
			((WheelTextView)parent.getChildAt(index-1)).setTextSize(18);//上一条设置文字大小  
		}
		int realMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;// 月		
		
		int daySize;
		// Both branches pass the same month number, since realMonth equals the parsed
		// selectedMonth in the first; countDaysInMonth itself cuts the current month of the
		// current year to today.
		if (realMonth== Integer.parseInt(owner.selectedMonth)) {
			daySize = owner.countDaysInMonth(Integer.parseInt(owner.selectedYear), realMonth);
		} else {
			daySize = owner.countDaysInMonth(Integer.parseInt(owner.selectedYear), 
					Integer.parseInt(owner.selectedMonth));
		}
		owner.monthAdapter.notifyDataSetChanged();
		// Moving from a 31-day month to a 30-day one turns day index 30 into 29.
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
