/*
 * Supplies the wheels with centred WheelTextView rows, one per string, each 50dp high with text
 * size 20. setItems swaps the whole list and notifies observers, and getItem builds a fresh view
 * rather than returning the string.
 */
package com.example.examda.module.examinationRemind.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.examda.R;
import com.synono.library.view.galleryWidget.TosGallery;
import com.synono.library.view.galleryWidget.WheelTextView;

import java.util.ArrayList;
import java.util.List;

public class WheelAdapter extends BaseAdapter {

    /**
     * 50 is in dp, and the constructor overwrites it with the pixel value, e.g. 100 px at density
     * 2.0.
     */
    private int itemHeight = 50;
    private Activity activity;
    private List<String> items;

    public WheelAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<String>();
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, activity.getResources().getDisplayMetrics());
    }

    public void setItems(List<String> items) {
        // The list is stored by reference, so TimePickerPopup's lists are used as they are, and
        // later edits to them show up here.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public View getItemView(int position) {
        return getView(position, null, null);
    }

    @Override
    public Object getItem(int position) {
        // Returns a newly built view, not the string, because getItemView calls getView with no
        // view to reuse.
        return getItemView(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;

        // A recycled view keeps the colour, size and gravity it was given when created and only
        // gets new text.
        if (convertView == null) {

            convertView = new WheelTextView(activity);
            convertView.setLayoutParams(new TosGallery.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, itemHeight));
            text = (TextView) convertView;
            text.setTextColor(activity.getResources().getColor(R.color.wheel_text));
            text.setTextSize(20);
            text.setGravity(Gravity.CENTER);
        } else {
            text = null;
        }
        String item = items.get(position);
        if (text != null)
            text.setText(item);
        else
            ((WheelTextView) convertView).setText(item);
        return convertView;
    }
}
