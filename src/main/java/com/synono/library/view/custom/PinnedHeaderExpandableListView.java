/*
 * An ExpandableListView that draws a header view pinned over the top of the list for the group of
 * the first visible row. Tapping the header expands or collapses that group. The adapter passed to
 * setAdapter must also implement PinnedHeaderAdapter: it reports whether the header is hidden,
 * pinned or pushed up, keeps each group's expanded flag (1 expanded, 0 collapsed) and fills the
 * header. onMeasure sizes the header, onLayout and onScroll call updateHeader to position it and
 * set headerVisible, and dispatchDraw paints it after the rows.
 */
package com.synono.library.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.synono.library.methods.util.AppCheck;

public class PinnedHeaderExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private boolean headerVisible;
    private float touchDownX;
    private float touchDownY;

    /**
     * The starting value of -1 matches the state onLayout uses when no adapter is set.
     */
    private int lastHeaderState = -1;
    private PinnedHeaderAdapter adapter;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public void setHeaderView(View view) {
        if (AppCheck.isValid(getContext())) {
			headerView = view;
			// The header is not a real child, so it is given list-item params for measureChild to
			// read.
			headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			if (headerView != null) {
				setFadingEdgeLength(0);
			}
			requestLayout();
        }
    }

    private void init() {
        if (AppCheck.isValid(getContext())) {
			setOnScrollListener(this);
			setOnGroupClickListener(this);
        }
    }

    private void toggleGroup() {
        if (AppCheck.isValid(getContext())) {
			// This is the group of the first visible row, which is the group the header is
			// showing.
			int group = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
			if (adapter.getGroupState(group) == 1) {
				collapseGroup(group);
				adapter.setGroupState(group, 0);
			} else {
				expandGroup(group);
				adapter.setGroupState(group, 1);
			}
			// This moves the toggled group to the top of the list.
			setSelectedGroup(group);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AppCheck.isValid(getContext())) {
			if (headerVisible) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownX = event.getX();
						touchDownY = event.getY();
						// A down inside the header rectangle is consumed, so the row underneath
						// does not begin its own press.
						if (touchDownX <= headerWidth && touchDownY <= headerHeight) {
							return true;
						}
						break;
					case MotionEvent.ACTION_UP:
						float x = event.getX();
						float y = event.getY();
						float offsetX = Math.abs(x - touchDownX);
						float offsetY = Math.abs(y - touchDownY);
						// An up counts as a header tap when it ends inside the header and moved no
						// more than the header size. Example: with a 480x60 header, down at
						// (100,30) and up at (120,40) give offsets 20 and 10, so the group
						// toggles.
						if (x <= headerWidth && y <= headerHeight &&
								offsetX <= headerWidth && offsetY <= headerHeight) {
							if (headerView != null) {
								toggleGroup();
							}
							return true;
						}
						break;
				}
			}
			return super.onTouchEvent(event);
		}
		return false;

    }

    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException if the adapter does not implement
        // PinnedHeaderAdapter.
        this.adapter = (PinnedHeaderAdapter) adapter;
    }

    /**
     * This returns true so the list's default expand handling is skipped and the flag stays in
     * step with the real state. Any state other than 0 or 1 changes nothing.
     */
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (adapter.getGroupState(groupPosition) == 0) {
            adapter.setGroupState(groupPosition, 1);
            parent.expandGroup(groupPosition);
        } else if (adapter.getGroupState(groupPosition) == 1) {
            adapter.setGroupState(groupPosition, 0);
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own measure specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (AppCheck.isValid(getContext())) {
			long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
			int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
			int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);

			// The header is re-laid at the top only when the state changes. updateHeader then
			// makes any finer adjustment.
			int state = adapter != null ? adapter.getHeaderState(groupPosition, childPosition) : -1;
			if (headerView != null && adapter != null && state != lastHeaderState) {
				lastHeaderState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			updateHeader(groupPosition, childPosition);
        }
    }

    public void updateHeader(int groupPosition, int childPosition) {
        // The adapter field holds the same object the list uses, so it can be cast back to read
        // the group count.
        if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0)
			return;
        int state = adapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case 0: // 隐藏
                headerVisible = false;
                break;
            case 1: // 固定在顶部
                adapter.bindHeader(headerView, groupPosition, childPosition, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2: // 被下一组向上推
                View first = getChildAt(0);
                int bottom = first.getBottom();
                int height = headerView.getHeight();
                int y;
                int alpha;
                // Example: with height 60 and the first row's bottom at 45, y is -15 and alpha is
                // 255*45/60 = 191. The header slides up and fades as that row leaves.
                if (bottom < height) {
                    y = bottom - height;
                    alpha = 255 * (y + height) / height;
                } else {
                    y = 0;
                    alpha = 255;
                }
                adapter.bindHeader(headerView, groupPosition, childPosition, alpha);
                // The header is laid out again only when its top actually moves.
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, y + headerHeight);
                }
                headerVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (AppCheck.isValid(getContext())) {
			super.dispatchDraw(canvas);
			if (headerVisible) {
				// The header is drawn after the rows so it covers them.
				drawChild(canvas, headerView, getDrawingTime());
			}
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (AppCheck.isValid(getContext())) {
			// Scrolling updates the header between layouts, using the same position decoding as
			// onLayout.
			long flatPosition = getExpandableListPosition(firstVisibleItem);
			int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
			int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
			updateHeader(groupPosition, childPosition);
        }
    }

}
