/*
 * A full-width popup with hour and minute wheels that keeps selectedTime ("HH:mm") and
 * selectedDateTime ("HH mm:00") in step with the wheels. The constructor fills the wheels from
 * 00–23 and 00–59 lists, selects 08:00 and attaches the shared TimeWheelListener, whose
 * onItemSelected calls updateSelection. It also dims the activity window. setTime can move the
 * wheels afterwards, and subclasses implement onTimeSelected to receive the result.
 */
package com.example.examda.module.examinationRemind.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.synono.library.view.galleryWidget.OnItemSelectedListener;
import com.synono.library.view.galleryWidget.WheelTextView;
import com.synono.library.view.galleryWidget.WheelView;
import com.example.examda.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor", "DefaultLocale"})
public abstract class TimePickerPopup extends PopupWindow {
    Activity activity;
    private WheelView hourWheel = null;
    private WheelView minuteWheel = null;
    private Button okButton;
    private Button cancelButton;
    // hourValues feeds selectedDateTime, while hourTexts feeds the hour wheel and selectedTime;
    // both hold the same 00–23 strings.
    private List<String> hourValues;
    private List<String> minuteValues;
    private List<String> hourTexts;
    private WheelAdapter minuteAdapter;
    private List<String> minuteTexts;
    /**
     * 当小时/分钟变化的时候，更新这里的信息
     */
    String selectedDateTime;
    private ViewFlipper flipper;
    private OnItemSelectedListener wheelListener = new TimeWheelListener(this);
    private String[] weekdayNames = {"天", "一", "二", "三", "四", "五", "六"};
    // Default selection 08:00. These are also wheel positions, because item i shows value i.
    private int selectedHour = 8;
    private int selectedMinute = 0;

    // "HH:mm" text of the current wheel positions, e.g. "08:00".
    String selectedTime;

    public TimePickerPopup(Activity activity) {

        super(activity);
        this.activity = activity;

        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.time_picker_popup, null);

        // The inflated layout is wrapped in a ViewFlipper, which becomes the popup's content.
        flipper = new ViewFlipper(activity);
        flipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Get the wheels
        hourWheel = root.findViewById(R.id.hour);
        minuteWheel = root.findViewById(R.id.minute);

        hourWheel.setScrollCycle(false);
        minuteWheel.setScrollCycle(false);

        WheelAdapter hourAdapter = new WheelAdapter(activity);
        minuteAdapter = new WheelAdapter(activity);

        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);

        // Populate these wheels
        populateHours();
        populateMinutes();

        // Only the hour adapter is filled here; the minute adapter is filled in the branch below.
        hourAdapter.setItems(hourTexts);

        Time today = new Time();
        today.setToNow();

        hourWheel.setSelection(selectedHour, true);

        // populateMinutes always adds 60 entries, so the else branch is the one taken, and minute
        // position equals minute value.
        if (minuteValues.size() == 0) {
            minuteAdapter.setItems(minuteTexts);
            minuteWheel.setSelection(minuteTexts.size() / 2, true);
        } else {
            minuteAdapter.setItems(minuteValues);
            minuteWheel.setSelection(selectedMinute, true);

        }


        // And chuck the wheel listeners on them
        hourWheel.setOnItemSelectedListener(wheelListener);
        minuteWheel.setOnItemSelectedListener(wheelListener);

        // The wheel appearance
        hourWheel.setUnselectedAlpha(0.7f);
        minuteWheel.setUnselectedAlpha(0.7f);

        // Enlarges the selected item to size 24, which TimeWheelListener also does on each later
        // selection; the adapter draws every item at 20.
        if (hourWheel.getSelectedView() != null) {
            ((WheelTextView) hourWheel.getSelectedView()).setTextSize(24);
        }
        if (minuteWheel.getSelectedView() != null) {
            ((WheelTextView) minuteWheel.getSelectedView()).setTextSize(24);
        }

        // Initialise the selected time
        updateSelection();

        okButton = root.findViewById(R.id.ok_btn);
        cancelButton = root.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Bang on the wheels
        flipper.addView(root);
        // setFlipInterval takes milliseconds, so 6000000 means 100 minutes between flips.
        flipper.setFlipInterval(6000000);
        setContentView(flipper);

        // Now set ourselves all up
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new BitmapDrawable());

        // Dim the activity window while the popup is shown

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Halves the alpha of the whole activity window, and it stays dimmed until something
        // resets these window attributes.
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);

        setOnDismissListener(new PopupDismissListener(this));

        update();
    }

    private static final int HOUR_MAX = 23;
    private static final int HOUR_MIN = 0;

    private static final int MINUTE_MAX = 59;
    private static final int MINUTE_MIN = 0;

    private void populateHours() {
        hourValues = new ArrayList<String>();
        hourTexts = new ArrayList<String>();

        for (int hour = HOUR_MIN; hour <= HOUR_MAX; hour++) {
            String hourVal;
            if (hour < 10) {
                hourVal = "0" + hour;
            } else {
                hourVal = hour + "";
            }

            hourValues.add(hourVal);
            hourTexts.add(hourVal);
        }
    }

    // Expects "HH:mm": characters 0–1 are the hour and 3–4 the minute, so "14:30" selects hour
    // position 14 and minute position 30. A shorter or non-numeric string throws. This method does
    // not call updateSelection itself.
    public void setTime(String selectedTime) {
        int selectedHour = Integer.parseInt(selectedTime.substring(0,2));

        int selectedMinute = Integer.parseInt(selectedTime.substring(3,5));

        this.selectedHour = selectedHour;
        this.selectedMinute = selectedMinute;

        hourWheel.setSelection(this.selectedHour, true);


        if (minuteValues.size() == 0) {
            minuteAdapter.setItems(minuteTexts);
            minuteWheel.setSelection(minuteTexts.size() / 2, true);
        } else {
            minuteAdapter.setItems(minuteValues);
            minuteWheel.setSelection(this.selectedMinute, true);

        }


    }

    private void populateMinutes() {
        minuteTexts = new ArrayList<String>();
        minuteValues = new ArrayList<String>();

        for (int minute = MINUTE_MIN; minute <= MINUTE_MAX; minute++) {
            String minuteVal;
            if (minute < 10) {
                minuteVal = "0" + minute;
            } else {
                minuteVal = minute + "";
            }

            minuteTexts.add(minuteVal);
            minuteValues.add(minuteVal);
        }

    }

    // Subclasses decide what to do with the "HH:mm" text and the "HH mm:00" text.
    public abstract void onTimeSelected(String selectedTime, String selectedDateTime);



    /**
     * A wheel has changed - call this method to update the selected time
     */
    @SuppressLint("DefaultLocale")
	final void updateSelection() {
        int hourPos = hourWheel.getSelectedItemPosition();
        int minutePos = minuteWheel.getSelectedItemPosition();


        // At hour 00 the minute wheel gets minuteValues, and a position past its end is clamped to
        // the last entry; any other hour gets minuteTexts. Both lists hold 00–59, so positions 9
        // and 5 give "09:05" and "09 05:00".
        if (hourPos == 0 && minuteValues.size() != 0) {

            minuteAdapter.setItems(minuteValues);
            if (minutePos >= minuteValues.size()) {
                minuteWheel.setSelection(minuteValues.size() - 1, true);

                minutePos = minuteWheel.getSelectedItemPosition();
            }
            selectedTime = hourTexts.get(hourPos) + ":" + minuteValues.get(minutePos);
            selectedDateTime = hourValues.get(hourPos) + " " + minuteValues.get(minutePos) + ":" + "00";
        } else {

            minuteAdapter.setItems(minuteTexts);
            selectedTime = hourTexts.get(hourPos) + ":" + minuteTexts.get(minutePos);
            selectedDateTime = hourValues.get(hourPos) + " " + minuteTexts.get(minutePos) + ":" + "00";

        }


    }

    /**
     * Shows the popup and starts the flipper
     */
    @Override
    public void showAtLocation(View layout, int gravity, int x, int y) {
        // The flipper starts each time the popup is shown, not when it is built.
        super.showAtLocation(layout, gravity, x, y);
        flipper.startFlipping();
    }


}
