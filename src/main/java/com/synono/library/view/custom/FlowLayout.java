/*
 * A ViewGroup that places children left to right and wraps onto a new row when the next child,
 * margins included, would pass the available width. onMeasure runs that wrapping to size itself
 * from the widest row and the summed row heights. onLayout repeats it against getWidth(), stores
 * rows in lines and lineHeights, and places each row's children from the left edge downward.
 * Children must carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.synono.library.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.synono.library.methods.util.AppCheck;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class FlowLayout extends ViewGroup {

    /**
     * Both lists are rebuilt on every onLayout and are read only there. Entry i of lineHeights is
     * the height of row i in lines.
     */
    private List<List<View>> lines = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params gets MATCH_PARENT both ways, so measureChild measures it
        // against the full parent size.
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default measured size first, so the view still has one when the
        // branch below is skipped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (AppCheck.isValid(getContext())) {
			int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
			int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
			int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
			int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

			int width = 0;
			int height = 0;

			int lineWidth = 0;
			int lineHeight = 0;

			int cCount = getChildCount();

			for (int i = 0; i < cCount; i++) {
				View child = getChildAt(i);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

				int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;


				// Example: with sizeWidth 300, a row already 200 wide and a child 120 wide, 320 >
				// 300. The row's height is added and the child starts a new row.
				if (lineWidth + childWidth > sizeWidth) {
					width = Math.max(width, lineWidth);// 取最大的
					lineWidth = childWidth; // 重新开启新行，开始记录
					height += lineHeight;
					lineHeight = childHeight;
				} else {
					lineWidth += childWidth; // 叠加行宽
					lineHeight = Math.max(lineHeight, childHeight);// 同一行，高度取最大
				}
				// The last child closes the open row, because no later child will trigger a wrap.
				// With no children, width and height stay 0.
				if (i == cCount - 1) {
					width = Math.max(width, lineWidth);
					height += lineHeight;
				}
			}
			// EXACTLY keeps the given size. Other modes use the content size computed above.
			setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
					modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (AppCheck.isValid(getContext())) {
			// onLayout can run many times, so rows from the previous pass are discarded.
			lines.clear();
			lineHeights.clear();
			int width = getWidth();

			int lineWidth = 0;
			int lineHeight = 0;

			List<View> lineViews = new ArrayList<View>();
			int cCount = getChildCount();
			for (int i = 0; i < cCount; i++) {
				View child = getChildAt(i);

				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// This is the same wrap rule as onMeasure. A first child wider than the view
				// pushes an empty row of height 0, which adds no offset.
				if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
					lineHeights.add(lineHeight);
					lines.add(lineViews);
					lineWidth = 0;
					lineHeight = 0;
					lineViews = new ArrayList<View>();
				}
				lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
				lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
				lineViews.add(child);
			}
			// The final row is flushed. With no children this still adds one empty row.
			lineHeights.add(lineHeight);
			lines.add(lineViews);

			int left = 0;
			int top = 0;

			int lineNums = lines.size();
			for (int i = 0; i < lineNums; i++) {
				lineViews = lines.get(i);
				lineHeight = lineHeights.get(i);

				for (int j = 0; j < lineViews.size(); j++) {
					View child = lineViews.get(j);
					// GONE children are skipped when placed but still count toward wrapping above,
					// using their measured size.
					if (child.getVisibility() == View.GONE) {
						continue;
					}

					MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

					// Placement starts at 0,0, so the group's own padding is not applied.
					int childLeft = left + lp.leftMargin;
					int childTop = top + lp.topMargin;
					int childRight = childLeft + child.getMeasuredWidth();
					int childBottom = childTop + child.getMeasuredHeight();
					child.layout(childLeft, childTop, childRight, childBottom);
					left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
				}
				left = 0;
				// The next row starts below this row's tallest margin box.
				top += lineHeight;
			}
        }
    }
}
