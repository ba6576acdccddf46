/*
 * Bottom popup with three wheels for picking a year, month and day, from 100 years back up to
 * today. The window owns the string lists behind the wheels. yearList holds the 101 years ending
 * at the current year, buildMonthList cuts the current year to the months so far, and
 * countDaysInMonth fills dayList and cuts the current month to today. The three wheel listeners
 * write selectedYear, selectedMonth and the indices on these shared fields, rebuild the lists and
 * call an updateSelectedDate variant that composes selectedDate. Subclasses supply
 * onDateConfirmed.
 */
package com.example.examda.module.own.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.synono.library.view.galleryWidget.OnItemSelectedListener;
import com.synono.library.view.galleryWidget.WheelTextView;
import com.synono.library.view.galleryWidget.WheelView;
import com.example.examda.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**日历view的弹窗 */
public abstract class DatePickerWindow extends PopupWindow {
	/**
	 * Positions last read from the wheels; the current values come from the calendar in the
	 * constructor, except that setDefaultDate overwrites currentMonth with the month of the given
	 * date.
	 */
	private int yearIndex, monthIndex, dayIndex, currentYear, currentMonth,
			currentDay;
	private ViewFlipper flipper;
	private TextView titleText;
	private Button confirmButton;
	/**
	 * selectedMonth holds the selected month string, such as "03". It is the value passed as the
	 * month to countDaysInMonth.
	 */
	String selectedMonth;
	/**
	 * Year string of the selected wheel item, set in the constructor and by YearWheelListener; the
	 * listeners parse it for countDaysInMonth.
	 */
	String selectedYear;
	/**
	 * Composed text of the year, 年, two-digit month, 月, two-digit day and 日, rebuilt by the three
	 * update methods.
	 */
	String selectedDate;
	Activity activity;
	// 年份、月、天的滚轮显示数据
	List<String> yearList, monthList;
	private List<String> dayList;
	// 初始化加载年月日的控件
	private WheelView yearWheel, monthWheel, dayWheel;	
	WheelAdapter monthAdapter, dayAdapter;
	/**
	 * selectedMonthIndex is the month wheel's position, set by MonthWheelListener; it starts at the
	 * current month and is clamped when the year's month list is shorter.
	 */
	int selectedDayIndex, selectedMonthIndex;
	
	/** 滚轮监听器 **/
	// 年份滚轮监听
	private OnItemSelectedListener yearListener = new YearWheelListener(DatePickerWindow.this);
	// 月份滚轮监听
	private OnItemSelectedListener monthListener = new MonthWheelListener(DatePickerWindow.this);
	// 日期滚轮监听
	private OnItemSelectedListener dayListener = new DayWheelListener(DatePickerWindow.this);
	
	/**
	 * Scratch field that fillDays overwrites for each label.
	 */
	String dayText = "";
	@SuppressLint("InflateParams")
	public DatePickerWindow(Activity activity, String title,
			String confirmButtonText) {
		// Runs before currentYear and currentDay are read from the calendar. initYear therefore
		// starts at -100 and initDay at 0 until setDefaultDate sets them.
		initYear = currentYear - 100;
		initDay = currentDay;
		this.activity = activity;

		LayoutInflater mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = mInflater.inflate(R.layout.whellview_date_window,
				null);
		flipper = new ViewFlipper(activity);
		flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		yearWheel = contentView.findViewById(R.id.wv_year);
		monthWheel = contentView.findViewById(R.id.wv_month);
		dayWheel = contentView.findViewById(R.id.wv_day);
		titleText = contentView.findViewById(R.id.tv_title);
		confirmButton = contentView.findViewById(R.id.btn_confirm);

		setHeaderTexts(title, confirmButtonText);
		yearWheel.setCyclic(false);
		monthWheel.setCyclic(false);
		dayWheel.setCyclic(false);

		// 获取当前年份，月份，日期信息
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DATE);

		monthAdapter = new WheelAdapter(activity);
		WheelAdapter yearAdapter = new WheelAdapter(
				activity);
		dayAdapter = new WheelAdapter(activity);
		yearWheel.setAdapter(yearAdapter);
		monthWheel.setAdapter(monthAdapter);
		dayWheel.setAdapter(dayAdapter);

		// 获取年份的数据
		List<String> years = buildYearList();
		// buildYearList fills yearList and returns that same list, so years and yearList are one
		// object.
		yearAdapter.setData(yearList);
		// Position 100 is the last entry, the current year, since the list starts at currentYear -
		// 100.
		yearWheel.setSelection(100, true);
		// Uses the zero-based month, which is the current month's position: in March (2) this is position 2.
		monthWheel.setSelection(currentMonth, true);
		// 填入数据
		selectedDayIndex = currentDay - 1;
		dayWheel.setSelection(selectedDayIndex, true);
		yearIndex = yearWheel.getSelectedItemPosition();
		monthIndex = monthWheel.getSelectedItemPosition();
		dayIndex = dayWheel.getSelectedItemPosition();
		// yearIndex is the position just selected, so selectedYear is normally the current year,
		// and buildMonthList then lists months only up to the current one.
		selectedYear = years.get(yearIndex);
		List<String> months = buildMonthList(Integer.parseInt(selectedYear));
		selectedMonthIndex = currentMonth;
		if (selectedMonthIndex > months.size()) {
			selectedMonthIndex = months.size() - 1;
		}
		selectedMonth = months.get(selectedMonthIndex);
		monthAdapter.setData(monthList); // 显示月份
		// Arguments are the year and then the month number. Here the month is the month string at
		// selectedMonthIndex.
		countDaysInMonth(Integer.parseInt(selectedYear),
				Integer.parseInt(selectedMonth));
		yearAdapter.setData(yearList);
		monthAdapter.setData(monthList);
		dayAdapter.setData(dayList);

		// 设置初始值
		yearWheel.setSelection(100, true);
		monthWheel.setSelection(currentMonth, true);
		dayWheel.setSelection(selectedDayIndex, true);
		// Listeners are attached only after the initial selections, so those setSelection calls
		// reach no listener code.
		yearWheel.setOnItemSelectedListener(yearListener);
		monthWheel.setOnItemSelectedListener(monthListener);
		dayWheel.setOnItemSelectedListener(dayListener);

		// 设置透明度
		yearWheel.setItemAlpha(0.7f);
		monthWheel.setItemAlpha(0.7f);
		dayWheel.setItemAlpha(0.7f);
		// Sets the centre item of each wheel to size 18, as the listeners do on each selection;
		// the null checks skip a wheel with no selected view.
		if (yearWheel.getSelectedItemView() != null) {
			((WheelTextView) yearWheel.getSelectedItemView()).setTextSize(18);
		}
		if (monthWheel.getSelectedItemView() != null) {
			((WheelTextView) monthWheel.getSelectedItemView()).setTextSize(18);
		}
		if (dayWheel.getSelectedItemView() != null) {
			((WheelTextView) dayWheel.getSelectedItemView()).setTextSize(18);
		}
		updateSelectedDate(); // 记录当前选中的日期

		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		flipper.addView(contentView);
		flipper.setFlipInterval(6000000);
		setContentView(flipper);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new BitmapDrawable());
		// Dims the whole activity window to half opacity while the popup is built; DismissListener
		// is attached below for the dismiss event.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.5f;
		activity.getWindow().setAttributes(params);
		setOnDismissListener(new DismissListener(this));
		update();
	}

	/**
	 * Reads all three wheel positions and composes selectedDate from the item strings; nothing
	 * changes while yearList is empty, and each position must lie within its list.
	 */
	protected void updateSelectedDate() {
		yearIndex = yearWheel.getSelectedItemPosition();
		monthIndex = monthWheel.getSelectedItemPosition();
		dayIndex = dayWheel.getSelectedItemPosition();
		if (yearList.size() != 0) {
			monthAdapter.setData(monthList);
			dayAdapter.setData(dayList);
			selectedDate = new StringBuilder()
					.append(yearList.get(yearIndex)).append("年")
					.append(monthList.get(monthIndex)).append("月")
					.append(dayList.get(dayIndex)).append("日").toString();
		}
	}

	/**
	 * As updateSelectedDate, but the day comes from the dayIndex argument, which the listeners
	 * clamp to the day count, instead of the day wheel.
	 */
	protected void updateSelectedDateByDay(int dayIndex) {
		yearIndex = yearWheel.getSelectedItemPosition();
		monthIndex = monthWheel.getSelectedItemPosition();
		if (yearList.size() != 0) {
			monthAdapter.setData(monthList);
			monthAdapter.notifyDataSetChanged();
			dayAdapter.setData(dayList);
			selectedDate = new StringBuilder()
					.append(yearList.get(yearIndex)).append("年")
					.append(monthList.get(monthIndex)).append("月")
					.append(dayList.get(dayIndex)).append("日").toString();
		}
	}

	/**
	 * The month text comes from the monthIndex argument while this.monthIndex still records the
	 * wheel position; YearWheelListener passes an index clamped to the current year's shorter
	 * month list.
	 */
	protected void updateSelectedDateByPos(int dayIndex,
			int monthIndex) {
		yearIndex = yearWheel.getSelectedItemPosition();
		this.monthIndex = monthWheel.getSelectedItemPosition();
		if (yearList.size() != 0) {
			monthAdapter.setData(monthList);
			monthAdapter.notifyDataSetChanged();
			dayAdapter.setData(dayList);
			selectedDate = new StringBuilder()
					.append(yearList.get(yearIndex)).append("年")
					.append(monthList.get(monthIndex)).append("月")
					.append(dayList.get(dayIndex)).append("日").toString();
		}
	}

	/**
	 * Returns two-digit month strings 01 to 12, or only up to the current month when year is the
	 * current year: in March that list is 01, 02, 03. It replaces the monthList field, so callers
	 * hand the new list to monthAdapter.
	 */
	final List<String> buildMonthList(int year) {
		monthList = new ArrayList<String>();
		int realYear = Calendar.getInstance().get(Calendar.YEAR);
		int realMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		if (year == realYear) {
			for (int i = 1; i <= realMonth; i++) {
				String month = "";
				if (i >= 10) {
					month = new StringBuilder().append(i).toString();
				} else {
					month = "0" + i;
				}
				monthList.add(month);
			}
		} else {
			for (int i = 1; i <= 12; i++) {
				String month = "";
				if (i >= 10) {
					month = new StringBuilder().append(i).toString();
				} else {
					month = "0" + i;
				}
				monthList.add(month);
			}
		}
		return monthList;
	}

	/**
	 * Builds year strings from currentYear - 100 to currentYear inclusive, so currentYear must
	 * already be set.
	 */
	private List<String> buildYearList() {
		yearList = new ArrayList<String>();
		for (int i = currentYear - 100; i <= currentYear; i++) {
			String year = new StringBuilder().append(i).toString();
			yearList.add(year);
		}
		return yearList;
	}

	/**
	 * Rebuilds dayList with two-digit day strings for the month and returns its size. Leap years
	 * are those divisible by 400, or by 4 but not by 100, so February gets 29 or 28 entries. A
	 * month outside 1 to 12 matches no case and gives 0, unless it is the current month.
	 */
	int countDaysInMonth(int year, int month) {
		dayList = new ArrayList<String>();
		boolean leapYear = false;
		if (((year % 100 == 0) && (year % 400 == 0))
				|| ((year % 100 != 0) && year % 4 == 0)) {
			leapYear = true;
		}
		// All twelve passes hit the same case, and the size checks make only the first pass fill
		// the list.
		for (int i = 1; i <= 12; i++) {
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if (dayList == null || dayList.size() != 31) {
					dayList.clear();
					fillDays(31);
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (dayList == null || dayList.size() != 30) {
					dayList.clear();
					fillDays(30);
				}
				break;
			case 2:
				if (leapYear) {
					if (dayList == null || dayList.size() != 29) {
						dayList.clear();
						fillDays(29);
					}
				} else {
					if (dayList == null || dayList.size() != 28) {
						dayList.clear();
						fillDays(28);
					}
				}
				break;
			}
		}
		int realyear = Calendar.getInstance().get(Calendar.YEAR);
		int realmonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int realday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// In the current month of the current year the list stops at today: on the 5th it holds 01
		// to 05.
		if (realyear == year && realmonth == month) {
			dayList.clear();
			fillDays(realday);
		}
		return dayList.size();
	}

	/**
	 * Appends count labels, zero-padded below 10: fillDays(3) adds 01, 02, 03.
	 */
	private void fillDays(int count) {
		for (int i = 1; i <= count; i++) {
			if (i >= 10) {
				dayText = new StringBuilder().append(i).toString();
			} else {
				dayText = "0" + i;
			}
			dayList.add(dayText);
		}
	}
	/**
	 * Year and day parsed from the dates given to setDefaultDate.
	 */
	private int initYear;
	private int initDay;

	/**
	 * An 11-character initTime is read as year at 0-3, month at 5-6 and day at 8-9, the layout of
	 * the yyyy年MM月dd日 pattern with its trailing space. An empty or "null" initTime falls back to
	 * todayTime in the same layout. The year position is 100 minus the years back from
	 * currentYear, so a date three years back selects position 97.
	 */
	public void setDefaultDate(String initTime, String todayTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 ");
		String today = format.format(new Date(System.currentTimeMillis()));
		if (initTime.length() == 11) {
			initYear = Integer.parseInt(initTime.substring(0,4));
			currentMonth = Integer.parseInt(initTime.substring(5,7));
			initDay =Integer.parseInt( initTime.substring(8,10));
		}
		if (initTime.equals("null") ||initTime.equals("")) {

			if (todayTime != null && todayTime != "") {
				initYear = Integer.parseInt(todayTime.substring(0,4));
				currentMonth = Integer.parseInt(todayTime.substring(5,7));
				initDay =Integer.parseInt( todayTime.substring(8,10));
				// Month and day wheels take zero-based positions, so the month and day numbers are
				// reduced by one.
				yearWheel.setSelection(100-(currentYear - initYear), true);
				monthWheel.setSelection(currentMonth  -1, true);
				dayWheel.setSelection(initDay -1, true);
				
			}else{
				yearWheel.setSelection(initYear, true);
				monthWheel.setSelection(currentMonth , true);
				dayWheel.setSelection(initDay -1, true);
			}

		} else {			
			if (todayTime==today) {
				yearWheel.setSelection(initYear, true);
				monthWheel.setSelection(currentMonth , true);
				dayWheel.setSelection(initDay -1, true);
			}else{
				initYear=Integer.parseInt(initTime.substring(0,4));
				currentMonth =Integer.parseInt(initTime.substring(5,7));
				initDay =Integer.parseInt(initTime.substring(8,10));
				// The wheels get the months and days of the given date first, so that its month
				// and day are not cut to this year's months and this month's days.
				monthAdapter.setData(buildMonthList(initYear));
				countDaysInMonth(initYear, currentMonth);
				dayAdapter.setData(dayList);
				yearWheel.setSelection(100-(currentYear - initYear), true);
				monthWheel.setSelection(currentMonth  -1, true);
				dayWheel.setSelection(initDay -1, true);
				
			}

		}
	}
	
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The flipper starts only when the popup is shown this way.
		flipper.startFlipping();
	}

	public void setHeaderTexts(String title, String confirmButtonText) {
		titleText.setText(title);
		confirmButton.setText(confirmButtonText);
	}
	public abstract void onDateConfirmed(String  dateString);

}
