/*
 * Extends ListView with pull gestures. onTouchEvent tracks raw finger movement. It resizes the
 * header while the list is at its top, or the footer's bottom margin while the list is at its end.
 * On release it may start a refresh or load-more, then springs the stretched part back with one
 * shared ValueAnimator. onScroll also starts a load-more on reaching the end. A load-more never
 * starts during a refresh or another load, and stopLoading clears both flags.
 */
package com.synono.library.view.xListView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synono.library.methods.check.AppCheck;
import com.synono.library.view.util.ResourceUtil;

/**
 * ListView with XListViewHeader on top and XListViewFooter below. A pull down past the header's
 * height, released, calls onRefresh; reaching the footer, or a pull up at the end, calls onLoadMore
 * while load-more is on. stopLoading ends either.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener,
		ValueAnimator.AnimatorUpdateListener {
	/* 下拉阻力：手指移动的距离除以此值 */
	private static final float PULL_RATE = 1.8f;
	/* 上拉超过此距离（px）松开即加载更多 */
	private static final int LOAD_MORE_PULL = 50;
	/**
	 * Milliseconds for the header or footer to spring back after release.
	 */
	private static final int BACK_DURATION = 300;

	private XListViewHeader header;
	private View headerContent;
	private XListViewFooter footer;
	private XListViewListener listener;
	/**
	 * One animator serves both header and footer, and backToHeader says which one its values
	 * drive.
	 */
	private ValueAnimator backAnim;
	private boolean backToHeader;

	private float lastY = -1;
	/* Kept here, as the header's own height lags until the next layout pass. */
	private int headerShown;
	private boolean refreshing;
	private boolean loading;
	private boolean loadMoreEnabled;
	private boolean atEnd;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The header, footer and scroll listener are installed only when AppCheck.isValid accepts
		// the context.
		if (AppCheck.isValid(context)) {
			header = new XListViewHeader(context);
			// The height of the header's content view is the pull threshold, and also the height
			// kept while refreshing.
			headerContent = header.findViewById(ResourceUtil.getId(context, "id", "head_contentLayout"));
			// The header and footer are added as rows that cannot be selected.
			addHeaderView(header, null, false);
			footer = new XListViewFooter(context);
			addFooterView(footer, null, false);
			footer.hide();
			setOnScrollListener(this);
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/** Shows the footer and lets it load more, or hides it. */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (enabled) {
			footer.show();
			if (!loading) {
				footer.setState(0);
			}
		} else {
			footer.hide();
			// Dropping loading here means a later stopLoading leaves the hidden footer alone.
			loading = false;
		}
	}

	/** Ends a refresh or a load more. */
	public void stopLoading() {
		if (refreshing) {
			refreshing = false;
			// At the end of a refresh, the header's state is reset and it springs closed from its
			// current height.
			header.setState(0);
			scrollBack(true, headerShown, 0);
		}
		if (loading) {
			loading = false;
			footer.setState(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			// A finger landing during a spring-back stops it, so the pull continues from the
			// current height.
			if (backAnim != null) {
				backAnim.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without its down (a child took it) starts from here.
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (headerShown > 0 || dy > 0)) {
				// The resistance means 36 px of finger travel adds 20 px of header.
				// setSelection(0) keeps the list pinned at its top while the header grows.
				setHeaderShown(headerShown + (int) (dy / PULL_RATE));
				setSelection(0);
			} else if (loadMoreEnabled && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || dy < 0)) {
				// Pulling up gives a negative dy, which grows the margin: 90 px up adds 50, and
				// the margin must pass LOAD_MORE_PULL to load. It never drops below 0.
				int margin = Math.max(0, footer.getBottomMargin() - (int) (dy / PULL_RATE));
				footer.setBottomMargin(margin);
				if (!loading) {
					footer.setState(margin > LOAD_MORE_PULL ? 1 : 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (headerShown > 0) {
				// Released past the content height, the header starts a refresh. While refreshing
				// it springs back to the content height instead of closing, so the content stays
				// in view.
				if (!refreshing && headerShown > headerContent.getHeight()) {
					startRefresh();
				}
				scrollBack(true, headerShown, refreshing ? headerContent.getHeight() : 0);
			}
			if (footer.getBottomMargin() > 0) {
				if (loadMoreEnabled && footer.getBottomMargin() > LOAD_MORE_PULL) {
					startLoadMore();
				}
				scrollBack(false, footer.getBottomMargin(), 0);
			}
		}
		// The list still handles every event, so normal scrolling works alongside the pull.
		return super.onTouchEvent(ev);
	}

	private void setHeaderShown(int height) {
		// Negative heights clamp to 0. The header state is 1 while pulled past the content height
		// and 0 below it. During a refresh the header keeps the 2 set by startRefresh.
		headerShown = Math.max(0, height);
		header.setVisibleHeight(headerShown);
		if (!refreshing) {
			header.setState(headerShown > headerContent.getHeight() ? 1 : 0);
		}
	}

	private void startRefresh() {
		refreshing = true;
		header.setState(2);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A load-more never starts while another one is running or during a refresh.
		if (loading || refreshing) {
			return;
		}
		loading = true;
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/* 松手后头部或底部回弹到目标高度 */
	private void scrollBack(boolean toHeader, int from, int to) {
		if (backAnim != null) {
			backAnim.cancel();
		}
		backToHeader = toHeader;
		// Cancelling first means only the latest spring-back drives its view.
		backAnim = ValueAnimator.ofInt(from, to).setDuration(BACK_DURATION);
		backAnim.addUpdateListener(this);
		backAnim.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int value = (Integer) animation.getAnimatedValue();
		if (backToHeader) {
			// Going through setHeaderShown keeps the header's state in step as it shrinks.
			setHeaderShown(value);
		} else {
			footer.setBottomMargin(value);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads once each time the footer comes into view below some items.
		boolean end = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
		// end holds while the last rows are on screen and at least one row exists besides the
		// header and footer. atEnd keeps the previous value, so only the change to true loads.
		if (end && !atEnd && loadMoreEnabled) {
			startLoadMore();
		}
		atEnd = end;
	}
}
