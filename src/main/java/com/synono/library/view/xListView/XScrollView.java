/*
 * ScrollView with a pull-to-refresh header. initView inflates the header, measures it, hides it
 * behind a negative top padding equal to its height, and puts it first in a vertical container
 * that becomes the ScrollView's single child; the addView overrides send later content into that
 * container below the header. Once setOnRefreshListener enables pulling, onTouchEvent turns finger
 * travel from the top of the content into header padding and state changes. updateHeaderState
 * redraws the header for each state, and releasing past the threshold calls onRefresh. The caller
 * ends a refresh with onRefreshComplete.
 */
package com.synono.library.view.xListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synono.library.methods.check.AppCheck;
import com.synono.library.view.util.ResourceUtil;

import java.util.Date;

public class XScrollView extends ScrollView {

	/* 正常 */
	private int state;
	/* 下拉 */
	private final int STATE_PULL_TO_REFRESH = 1;
	/* 释放刷新 */
	private final  int STATE_RELEASE_TO_REFRESH = 0;
	/* 正在刷新 */
	private final int STATE_REFRESHING = 2;
	/* 完成 */
	private final int STATE_DONE = 3;
	/* 按下还未移动 */
	private final int STATE_DOWN = 4;
	/**
	 * Set when a move event is handled in the pull or release state; onTouchEvent then consumes
	 * that event and clears the flag.
	 */
	private boolean moved;
	/**
	 * True after entering release-to-refresh, so a later drop back to pull plays flipDownAnim;
	 * cleared on ACTION_UP and once it has been used.
	 */
	private boolean released;
	/* 添加headerView用于刷新 */
	private LinearLayout container;
	private ImageView arrowView;
	private TextView tipsView;
	private TextView lastUpdatedView;
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	private LinearLayout headerLayout;
	private View progressView;
	/**
	 * Measured header height in px; it is both the hidden top padding and the pull threshold,
	 * compared against a third of the finger travel.
	 */
	private int headerHeight;
	private int headerPadding = 10;// 单位dp
	/* 记录来自哪一次手势 */
	private boolean pulling;
	/* 是否开启下拉刷新 */
	private boolean refreshEnabled;
	/**
	 * Touch y where the current pull began; every pull distance is measured from it.
	 */
	private int startY;
	private OnRefreshListener refreshListener;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		if (AppCheck.isValid(context)) {
			// 10 dp becomes px here, e.g. 30 px at a display density of 3.
			headerPadding = Math
							.round(TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP,
										headerPadding,
										getResources().getDisplayMetrics()));
			LayoutInflater inflater = LayoutInflater.from(context);
			container = new LinearLayout(context);
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			container.setOrientation(LinearLayout.VERTICAL);
			headerLayout = (LinearLayout) inflater.inflate(ResourceUtil.getId(context, "layout", "lsitviewhead"), null);
			arrowView = headerLayout.findViewById(ResourceUtil.getId(context, "id", "head_arrowImageView"));
			progressView = headerLayout.findViewById(ResourceUtil.getId(context, "id", "head_progressBar"));
			tipsView = headerLayout.findViewById(ResourceUtil.getId(context, "id", "head_tipsTextView"));
			lastUpdatedView = headerLayout.findViewById(ResourceUtil.getId(context, "id", "head_lastUpdatedTextView"));

			Drawable timeIcon = getResources().getDrawable(ResourceUtil.getId(context, "drawable", "ico_timerecorad_load"));
			timeIcon.setBounds(0, 0,
					(int) getResources().getDimension(ResourceUtil.getId(context, "dimen", "head_update_text")),
					(int) getResources().getDimension(ResourceUtil.getId(context, "dimen", "head_update_text")));
			lastUpdatedView.setCompoundDrawables(timeIcon, null, null, null);
			lastUpdatedView.setText("\t" + new Date().toLocaleString());

			// 测量header高度，并用负的上边距将其隐藏
			measureView(headerLayout);
			headerHeight = headerLayout.getMeasuredHeight();
			// A top padding of -headerHeight pulls the header up by its full height so it is
			// hidden; e.g. a 60 px header gets top padding -60.
			headerLayout.setPadding(0, (headerHeight * -1), 0, headerPadding);
			headerLayout.invalidate();
			container.addView(headerLayout);
			// container is already assigned, so the child == container test in addView(View)
			// passes it to the ScrollView itself.
			addView(container);
			flipUpAnim = new RotateAnimation(0, -180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			flipUpAnim.setInterpolator(new LinearInterpolator());
			flipUpAnim.setDuration(250);
			flipUpAnim.setFillAfter(true);

			flipDownAnim = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			flipDownAnim.setInterpolator(new LinearInterpolator());
			flipDownAnim.setDuration(200);
			flipDownAnim.setFillAfter(true);
			state = STATE_DONE;
			refreshEnabled = false;
			moved = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling runs only while refreshEnabled is true; initView sets it false, so until
		// setOnRefreshListener turns it on every event goes straight to ScrollView.
		if (refreshEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture can start pulling only when the view is scrolled to the top; startY
				// then anchors the distance.
				if (getScrollY() == 0 && !pulling) {
					pulling = true;
					startY = (int) ev.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// On release, PULL_TO_REFRESH collapses back to DONE and RELEASE_TO_REFRESH moves
				// to REFRESHING and calls the listener; during a refresh the state is left as is.
				if (state != STATE_REFRESHING && state != STATE_DOWN) {
					if (state == STATE_PULL_TO_REFRESH) {
						state = STATE_DONE;
						updateHeaderState();
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						state = STATE_REFRESHING;
						updateHeaderState();
						notifyRefresh();
					}
				}
				pulling = false;
				released = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// 获取触摸点的y坐标
				int tempY = (int) ev.getY();

				// If the finger started mid-content, pulling begins at the first move event seen
				// at scroll 0, using that y as the start.
				if (!pulling && getScrollY() == 0) {
					pulling = true;
					startY = tempY;
				}

				if (state != STATE_REFRESHING && pulling
						&& state != STATE_DOWN) {
					if (state == STATE_RELEASE_TO_REFRESH) {
						moved = true;

						// 下拉的距离小于header的高度
						if (((tempY - startY) / 3 < headerHeight)
								&& (tempY - startY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderState();

						}
						// 如果是否上推到顶了
						else if (tempY - startY <= 0) {
							state = STATE_DONE;
							updateHeaderState();
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						moved = true;
						// 由下拉刷新状态转变到松开刷新状态
						if ((tempY - startY) / 3 >= headerHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							released = true;
							updateHeaderState();
						}
						// 由下拉刷新状态转变到done状态
						else if (tempY - startY <= 0) {
							state = STATE_DONE;
							updateHeaderState();
						}

					}
					// Any downward move from DONE starts a new pull.
					if (state == STATE_DONE) {
						if (tempY - startY > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderState();
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						// Top padding grows by a third of the travel: a 90 px pull on a 60 px
						// header gives -60 + 30 = -30, showing half of it.
						headerLayout.setPadding(
								0,
								(headerHeight * -1) + (tempY - startY) / 3,
								0, headerPadding);
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						// The same formula keeps applying past the threshold, so the header can be
						// pulled beyond its own height.
						headerLayout.setPadding(0,
								(tempY - startY) / 3 - headerHeight, 0,
								headerPadding);
					}
					// Returning true without calling super keeps the ScrollView from scrolling its
					// content while the header is being pulled.
					if (moved) {
						moved = false;
						return true;
					}
				}

				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	// 当状态改变时候，调用该方法，以更新界面
	private void updateHeaderState() {
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			tipsView.setVisibility(View.VISIBLE);
			lastUpdatedView.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.startAnimation(flipUpAnim);
			tipsView.setText(ResourceUtil.getId(getContext(), "string", "pull_to_refresh_release_label"));
			break;

		case STATE_PULL_TO_REFRESH:
			progressView.setVisibility(View.GONE);
			tipsView.setVisibility(View.VISIBLE);
			lastUpdatedView.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.VISIBLE);
			// Only a return from release-to-refresh plays flipDownAnim; a fresh pull shows the
			// arrow unrotated.
			if (released) {
				released = false;
				arrowView.clearAnimation();
				arrowView.startAnimation(flipDownAnim);
				tipsView.setText(ResourceUtil.getId(getContext(), "string", "pull_to_refresh_pull_label"));
			} else {
				tipsView.setText(ResourceUtil.getId(getContext(), "string", "pull_to_refresh_pull_label"));
			}
			break;

		case STATE_REFRESHING:
			// While refreshing, the header is fully shown with headerPadding above and below.
			headerLayout.setPadding(0, headerPadding, 0, headerPadding);
			progressView.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			tipsView.setText(ResourceUtil.getId(getContext(), "string", "pull_to_refresh_refreshing_label"));
			lastUpdatedView.setVisibility(View.VISIBLE);
			break;

		case STATE_DONE:
			// DONE hides the header again and resets the arrow image.
			headerLayout.setPadding(0, headerHeight * -1, 0, headerPadding);
			progressView.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.setImageResource(ResourceUtil.getId(getContext(), "drawable", "gicon"));
			tipsView.setText(ResourceUtil.getId(getContext(), "string", "pull_to_refresh_pull_label"));
			lastUpdatedView.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 此方法用于获取相应的高跟宽
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view inflated with a null root has no params, so full-width, wrap-content ones are
		// assumed.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from a parent size of 0. The height is EXACTLY when the params give
		// a positive height, otherwise UNSPECIFIED, so the header takes its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}


	/** The content goes into the container below the header (code adds it with addView(child)). */
	@Override
	public void addView(View child) {
		// The container itself must go to the ScrollView, which holds one child; if container is
		// still null the child also goes there.
		if (container == null || child == container) {
			super.addView(child);
		} else {
			container.addView(child);
		}
	}

	/** The content inflated from XML goes into the container below the header. */
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		if (container == null) {
			super.addView(child, params);
		} else {
			container.addView(child, params);
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 设置下拉刷新监听器，同时开启下拉刷新
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// The listener is stored even when null; a release then still shows the refreshing header,
		// but notifyRefresh calls nothing.
		refreshEnabled = true;
	}

	/**
	 * 刷新结束，隐藏header回到完成状态
	 */
	public void onRefreshComplete() {
		// Collapses the header through the DONE branch of updateHeaderState; until this is called
		// the state stays REFRESHING and touches no longer change it.
		state = STATE_DONE;
		updateHeaderState();
	}

	/**
	 * 下拉超过header高度并松开时回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

}
