/*
 * Reacts to a new year by recording selectedYear, rebuilding the owner's month list for that year
 * and the day list for the selected month. It then clamps the day and month indices and recomposes
 * selectedDate. In the current year the month index goes explicitly through
 * updateSelectedDateByPos, since that year's month list can be shorter than twelve.
 */
package com.example.examda.module.own.view;

import android.view.View;

import com.synono.library.view.galleryWidget.OnItemSelectedListener;
import com.synono.library.view.galleryWidget.TosAdapterView;
import com.synono.library.view.galleryWidget.WheelTextView;

import java.util.Calendar;
import java.util.List;

/** 年份滚轮监听 */
class YearWheelListener implements OnItemSelectedListener {
	final DatePickerWindow owner;

	YearWheelListener(DatePickerWindow parent) {
		owner = parent;
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view,
			int position, long id) {
		// The year is looked up by the item id, cast to int, rather than by position.
		int pos = (int) id;
		((WheelTextView) view).setTextSize(18);
		int index = Integer.parseInt(view.getTag().toString());
		if (index < parent.getChildCount() - 1) {
			((WheelTextView) parent.getChildAt(index + 1)).setTextSize(18);// 下一条设置文字大小
		}
		if (index > 0) {
			((WheelTextView) parent.getChildAt(index - 1)).setTextSize(18);// 上一条设置文字大小
		}
		owner.selectedYear = owner.yearList.get(pos);
		int realYear = Calendar.getInstance().get(Calendar.YEAR);// 年
		int realMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;// 月
		
		List<String> months;
		// Both branches build the list for the selected year; only the current year yields fewer
		// than 12 months.
		if(realYear==Integer.parseInt(owner.selectedYear)){
			months = owner.buildMonthList(realYear);
		}else {
			months = owner.buildMonthList(Integer.parseInt(owner.selectedYear));
		}

		int daySize;
		// Days are counted for the selected month; in the current year's current month they are
		// cut off at today.
		if (realYear==Integer.parseInt(owner.selectedYear)&& realMonth == Integer.parseInt(owner.selectedMonth)) {
			daySize = owner.countDaysInMonth(realYear,realMonth);
		} else {
			daySize = owner.countDaysInMonth(Integer.parseInt(owner.selectedYear), 
					Integer.parseInt(owner.selectedMonth));
		}
		owner.dayAdapter.notifyDataSetChanged();
		owner.monthAdapter.notifyDataSetChanged();
		if (owner.selectedDayIndex > daySize - 1) {
			owner.selectedDayIndex = daySize - 1;
		}		
		// With months 01 to 03 in the current year, a month index of 10 is clamped to 2.
		if(owner.selectedMonthIndex >= months.size()){
			owner.selectedMonthIndex = months.size() - 1;
		}	
		// 更新选中的日期
		if (realYear==Integer.parseInt(owner.selectedYear)) {
			owner.updateSelectedDateByPos(
					owner.selectedDayIndex,owner.selectedMonthIndex);
		} else {
			owner.updateSelectedDateByDay(owner.selectedDayIndex);
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {

	}
}
