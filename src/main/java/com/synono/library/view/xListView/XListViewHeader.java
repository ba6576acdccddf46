/*
 * Pull-to-refresh header whose inflated layout starts at zero height and is grown by
 * setVisibleHeight as the user pulls. setState moves among normal, ready and refreshing, swapping
 * the arrow for a progress view and choosing the tip text. Crossing between normal and ready
 * rotates the arrow 180 degrees one way or the other. setState compares against the stored state,
 * so the view tracks the last state it was given.
 */
package com.synono.library.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.library.methods.check.AppCheck;
import com.synono.library.view.util.ResourceUtil;

public class XListViewHeader extends LinearLayout {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	private final int rotateAngle = 180;

	private Context context;

	private Animation rotateUpAnim;
	private Animation rotateDownAnim;

	private LinearLayout headerLayout;
	private ImageView arrowView;
	private TextView tipsView;
	private View progressView;

	/**
	 * Starts at STATE_NORMAL, so a first setState(0) returns early without setting any tip text.
	 */
	private int state = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		if(AppCheck.isValid(context)){
			// 初始情况，设置下拉刷新view高度为0
			this.context = context;
			// Height 0 hides the header until setVisibleHeight enlarges it.
			android.widget.LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
			headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "lsitviewhead"), null);
			addView(headerLayout, lp);
			setGravity(Gravity.BOTTOM);
	
			arrowView = findViewById(ResourceUtil.getId(context, "id", "head_arrowImageView"));
			tipsView = findViewById(ResourceUtil.getId(context, "id", "head_tipsTextView"));
			progressView = findViewById(ResourceUtil.getId(context, "id", "head_progressBar"));
	
			// Both animations rotate about the arrow's centre over 180 ms and keep their end pose
			// through setFillAfter, so after rotateUpAnim the arrow stays flipped until
			// rotateDownAnim runs or the animation is cleared.
			rotateUpAnim = new RotateAnimation(0.0f, -rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateUpAnim.setDuration(180);
			rotateUpAnim.setFillAfter(true);
			rotateDownAnim = new RotateAnimation(-rotateAngle, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateDownAnim.setDuration(180);
			rotateDownAnim.setFillAfter(true);
		}
	}

	public void setState(int state) {
		// Repeated calls with the current state do nothing, so callers can report the state on
		// every move event without restarting animations.
		if (state == this.state) {
			return;
		}

		if (state == STATE_REFRESHING) { // 显示进度
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			arrowView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Returning from READY rotates the arrow back down; returning from REFRESHING clears
			// any leftover animation.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDownAnim);
			}
			if (this.state == STATE_REFRESHING) {
				arrowView.clearAnimation();
			}
			tipsView.setText(ResourceUtil.getId(context, "string", "pull_to_refresh_pull_label"));
			break;
		case STATE_READY:
			// Because of the early return above, this.state cannot be READY here, so this block
			// runs on every change into READY.
			if (this.state != STATE_READY) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnim);
				tipsView.setText(ResourceUtil.getId(context, "string", "pull_to_refresh_release_label"));
			}
			break;
		case STATE_REFRESHING:
			tipsView.setText(ResourceUtil.getId(context, "string", "pull_to_refresh_refreshing_label"));
			break;
		// Any other value still runs the arrow branch above and is stored in this.state.
		default:
		}

		this.state = state;
	}

	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0, e.g. -15 becomes 0.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
		lp.height = height;
		headerLayout.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Returns the laid-out height, which can lag behind a value just passed to
		// setVisibleHeight until the next layout pass.
		return headerLayout.getHeight();
	}

}
