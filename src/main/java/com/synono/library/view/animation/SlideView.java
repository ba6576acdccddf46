/*
 * Builds a swipeable row: a horizontal LinearLayout holding inflated content and a delete button
 * that the user reveals by dragging left. onInterceptTouchEvent and onTouchEvent share startTouch
 * and checkSlide, which record the down point and decide whether the gesture is a horizontal
 * slide. Once sliding, the row scrolls with the finger, clamped to the delete button's width. On
 * release it snaps open or closed through smoothScrollTo and the Scroller, which computeScroll
 * steps frame by frame. Taps go to the stored clickListener, or close an open row.
 */
package com.synono.library.view.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;
import com.synono.library.methods.util.AppCheck;
import com.synono.library.view.util.ResourceUtil;

@SuppressLint("HandlerLeak")
public class SlideView extends LinearLayout {
	/**
	 * 上下文环境
	 */
	private Context context;

	/**
	 * Scroller类型变量
	 */
	private Scroller scroller;

	/**
	 * 内容Layout
	 */
	private LinearLayout contentLayout;

	/**
	 * 自定义Handler消息
	 */
	private Handler handler = new SlideMessageHandler(this);

	/**
	 * 删除按钮的宽度
	 */
	private int deleteWidth = 0;

	/**
	 * X of the last ACTION_DOWN in this view's coordinates; drag distance is measured from it.
	 */
	private int downX = 0;

	/**
	 * Touch slop from ViewConfiguration; an up within it on both axes counts as a tap.
	 */
	private int moveThreshold = 0;

	/**
	 * Reset from hasDeleteListener on each down, and cleared for the rest of the gesture when it
	 * turns vertical first.
	 */
	private boolean canSlide = true;

	/**
	 * Set by smoothScrollTo to whether its target x is nonzero and cleared by reset; a tap on an
	 * open row closes it instead of clicking.
	 */
	private boolean isOpen = false;

	/**
	 * 按下时的Y坐标和滚动位置，以及本次手势是否正在横向滑动
	 */
	private int downY = 0;

	/**
	 * Scroll x at the down, so a drag on an open row continues from the open position.
	 */
	private int downScrollX = 0;

	/**
	 * Becomes true once checkSlide sees a horizontal move past the slop; onInterceptTouchEvent
	 * returns it to take the gesture from the children.
	 */
	private boolean sliding = false;

	/**
	 * 标记是否设置了删除按钮的点击监听器
	 */
	private boolean hasDeleteListener = false;

	/**
	 * 点击
	 */
	private OnClickListener clickListener;

	/**
	 * 滑动监听器
	 */
	private SlideListener slideListener;

	/**
	 * 默认滑动偏移
	 */
	private int slideOffset = 0;

	private int[] offsets = new int[] { 0, slideOffset, 0 };

	/**
	 * 构造器
	 */
	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 构造器
	 */
	public SlideView(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造器的初始化
	 */
	private void init() {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// 获取上下文环境
		context = this.getContext();

		// 构造Scroller
		scroller = new Scroller(context);

		// 初始化布局
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Inflating with this view as root attaches the layout's views here, so view_content and
		// delete can be found by id below.
		View.inflate(context, ResourceUtil.getResId(context, "layout", "slide_view_merge"), this);
		contentLayout = findViewById(ResourceUtil.getResId(context, "id", "view_content"));
		moveThreshold = ViewConfiguration.get(context).getScaledTouchSlop();

		// 将删除区域按钮的宽度从dp换算成像素（触摸开始时改取删除按钮的实际宽度）
		deleteWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deleteWidth, this.getResources().getDisplayMetrics()));
	}

	/**
	 * 设置删除监听器
	 * 
	 * @param clickListener 触发删除事件的Listener
	 */
	public void setOnDeleteListener(OnClickListener clickListener) {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// 通过Resource取得删除按钮并设置点击事件
		View delete = findViewById(ResourceUtil.getResId(context, "id", "delete"));
		// A null listener clears the delete click handler and marks the row as having no delete
		// listener.
		delete.setOnClickListener(clickListener);

		// 设置标识状态
		if (clickListener == null) {
			hasDeleteListener = false;
		} else {
			hasDeleteListener = true;
		}
	}

	/**
	 * 添加内容View
	 * 
	 * @param contentView 要添加到内容Layout中的View
	 */
	public void addContentView(View contentView) {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		contentLayout.addView(contentView);
	}

	/**
	 * 设置滑动监听器
	 * 
	 * @param slideListener 滑动监听器
	 */
	public void setSlideListener(SlideListener slideListener) {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		this.slideListener = slideListener;
	}

	/**
	 * 关闭当前菜单的公共方法
	 */
	public void closeMenu() {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// 判断菜单是否已经关闭
		if (getScrollX() == 0) {
			// A scroll x of 0 means the row is already closed; otherwise the animation back also
			// clears isOpen.
			return;
		}

		// 关闭菜单
		this.smoothScrollTo(0, 0);
	}

	/**
	 * 设置Click事件
	 */
	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// The listener is only stored here; onTouchEvent hands it the taps, not View's own click handling.
		this.clickListener = clickListener;
	}

	/**
	 * 立即关闭菜单（复用的行在绑定新数据前调用）
	 */
	public void reset() {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// Stopping the Scroller first keeps computeScroll from moving the row again after the jump
		// to 0.
		scroller.abortAnimation();
		scrollTo(0, 0);
		isOpen = false;
	}

	/**
	 * 横向滑动开始后从内容View手中接管手势
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!AppCheck.check(this.getContext())) {
			return false;
		}

		// DOWN reaches this method before the children, so the start point is recorded even when a
		// child goes on to handle a tap.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(event);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkSlide(event);
		}
		// Returning true makes the framework send the children ACTION_CANCEL and deliver the rest
		// of the gesture to onTouchEvent.
		return sliding;
	}

	/**
	 * 横向拖动最多拉开删除按钮的宽度，松开时超过一半则打开，否则关闭；点击交给clickListener，
	 * 已打开时点击则关闭
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!AppCheck.check(this.getContext())) {
			return false;
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			checkSlide(event);
			if (sliding) {
				// Moving the finger left opens the row: down at x 300, downScrollX 0 and finger at
				// 220 give 80, clamped to 0..deleteWidth.
				int newX = downScrollX + downX - (int) event.getX();
				scrollTo(Math.max(0, Math.min(newX, deleteWidth)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap is an up with no slide started and both axes within the slop.
			if (!sliding && Math.abs(event.getX() - downX) <= moveThreshold && Math.abs(event.getY() - downY) <= moveThreshold) {
				if (isOpen) {
					smoothScrollTo(0, 0);
				} else if (clickListener != null) {
					clickListener.onClick(this);
				}
				break;
			}
			// Not a tap: snaps like a cancel.
		case MotionEvent.ACTION_CANCEL:
			// Past half the delete width it opens fully: for width 160, scroll 90 snaps to 160 and
			// scroll 70 snaps to 0.
			if (sliding) {
				smoothScrollTo(getScrollX() > deleteWidth / 2 ? deleteWidth : 0, 0);
			}
			sliding = false;
			break;
		}
		// Consuming every event keeps this view receiving the whole gesture after DOWN.
		return true;
	}

	/**
	 * 记录按下的位置；删除按钮的宽度是可拉开的距离，没有删除监听器时不能滑动
	 */
	private void startTouch(MotionEvent event) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			// A snap still running is jumped to its final x, so the new drag starts from a settled
			// position.
			scrollTo(scroller.getFinalX(), 0);
		}
		downX = (int) event.getX();
		downY = (int) event.getY();
		downScrollX = getScrollX();
		// Read from the laid-out delete button on every down, replacing the value set in init.
		deleteWidth = findViewById(ResourceUtil.getResId(context, "id", "delete")).getWidth();
		// With no delete listener, no slide can start in this gesture.
		canSlide = hasDeleteListener;
		sliding = false;
	}

	/**
	 * 横向移动超过moveThreshold时开始滑动，先纵向移动则本次手势不再滑动
	 */
	private void checkSlide(MotionEvent event) {
		if (sliding || !canSlide) {
			return;
		}

		int dx = Math.abs((int) event.getX() - downX);
		int dy = Math.abs((int) event.getY() - downY);
		// Vertical wins only past the slop and ahead of horizontal: with slop 8, dx 5 and dy 12
		// end sliding for this gesture, while dx 12 and dy 5 start it.
		if (dy > moveThreshold && dy > dx) {
			canSlide = false;
		} else if (dx > moveThreshold) {
			sliding = true;
			// 不让外层的ListView把横向滑动当作纵向滚动拦截
			if (getParent() != null) {
				// The parent is asked to stop intercepting, so it cannot take a sideways drag for
				// its own vertical scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/**
	 * 缓慢移动菜单的方法
	 * 
	 * @param newX 要滑动到的位置
	 */
	final void smoothScrollTo(int newX, int newY) {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// isOpen follows the target, not the finished position, so it changes as soon as the
		// animation starts.
		isOpen = newX != 0;

		// 当前Scroll位置
		int scrollX = getScrollX();

		// 需要滑动的长度
		int needSmoothScrollX = newX - scrollX;

		// 进行移动
		scroller.startScroll(scrollX, 0, needSmoothScrollX, 0, Math.abs(needSmoothScrollX) * 3);
		// The duration is 3 ms per pixel, so closing from 160 takes 480 ms. invalidate leads to
		// computeScroll, which steps the Scroller.
		invalidate();
	}

	/**
	 * 根据Scroller的当前位置滚动View
	 */
	@Override
	public void computeScroll() {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		if (scroller.computeScrollOffset()) {
			// Each frame applies the Scroller's current position and asks for another draw, until
			// computeScrollOffset returns false.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
