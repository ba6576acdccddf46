package com.synono.library.view.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import com.synono.library.methods.util.AppCheck;
import com.synono.library.view.util.ResourceUtil;

/**
 * Horizontal row whose menu is shown by scrolling X, with scroll X 0 meaning closed.
 */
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

	private int downX = 0;

	private int moveThreshold = 0;

	private boolean canSlide = true;

	private boolean isOpen = false;

	/**
	 * 标记是否设置了删除按钮的点击监听器
	 */
	private boolean isDeleteShown = false;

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

	/**
	 * Built at field init while slideOffset is 0, so it holds {0, 0, 0}.
	 */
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
		// Ids are looked up by name at runtime, so the inflated layout must contain view_content
		// and delete.
		View.inflate(context, ResourceUtil.getResId(context, "layout", "slide_view_merge"), this);
		contentLayout = (LinearLayout) findViewById(ResourceUtil.getResId(context, "id", "view_content"));

		// 将删除区域按钮的宽度从dp换算成像素
		deleteWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deleteWidth, this.getResources().getDisplayMetrics()));
	}

	/**
	 * 设置删除监听器
	 * 
	 * @param clickListener 触发删除事件的Listener
	 */
	public void setDeleteListener(OnClickListener clickListener) {
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// 通过Resource取得删除按钮并设置点击事件
		View delete = findViewById(ResourceUtil.getResId(context, "id", "delete"));
		// A null listener clears the delete click handler and marks the delete action as not
		// shown.
		delete.setOnClickListener(clickListener);

		// 设置标识状态
		if (clickListener == null) {
			isDeleteShown = false;
		} else {
			isDeleteShown = true;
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
			// Scroll X 0 means already closed, so no animation is started.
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

		// The listener is only stored here; View's own click handling does not receive it.
		this.clickListener = clickListener;
	}

	/**
	 * 缓慢移动菜单的方法
	 * 
	 * @param newX 要滑动到的位置
	 */
	final void smoothScrollTo(int newX, int newY) {
		// newY is ignored and Y stays 0. The duration is 3 ms per pixel, so going from 120 to 0
		// takes 360 ms.
		if (!AppCheck.check(this.getContext())) {
			return;
		}

		// 当前Scroll位置
		int scrollX = getScrollX();

		// 需要滑动的长度
		int needSmoothScrollX = newX - scrollX;

		// 进行移动
		scroller.startScroll(scrollX, 0, needSmoothScrollX, 0, Math.abs(needSmoothScrollX) * 3);
		// The redraw drives computeScroll, which steps the scroller.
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

		// Each frame jumps to the scroller's position and posts another redraw until the scroll
		// finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
