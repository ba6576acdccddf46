/*
 * Gives a ScrollView's first child the same edge bounce as ElasticScrollView, but with the move
 * logic in the public handleTouch. Finger movement is divided by four before it moves the child.
 * The move that first records the edge bounds leaves the child in place. This class never scrolls
 * the ScrollView itself; onTouchEvent passes each event to handleTouch and then on to ScrollView,
 * which does the scrolling. Bounds saved in originalRect are restored on up or cancel behind a 200
 * ms TranslateAnimation, and isFirstMove resets so the next gesture starts from its own first
 * point.
 */
package com.synono.library.view.animation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import com.synono.library.methods.util.AppCheck;

/**
 * 弹性ScrollView
 */
public class ElasticTwoScrollView extends ScrollView {
    // 子View
    private View contentView;
    // 用于记录触点坐标
    private float lastTouchY;
    // 矩形，用于记录原始内容位置
    private Rect originalRect = new Rect();
    // 标识，是否是移动子View后的第一次移动
    private boolean isFirstMove = true;

    public ElasticTwoScrollView(Context context) {
        super(context);

        if (!AppCheck.check(getContext())) {
            return;
        }

        // initView has an empty body, so both constructors do nothing beyond the AppCheck test and
        // the ScrollView setup.
        initView(context);
    }

    public ElasticTwoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!AppCheck.check(getContext())) {
            return;
        }

        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        if (!AppCheck.check(getContext())) {
            return;
        }

        // 获取第一个子View
        if (getChildCount() > 0) {
            // Only the first child is moved; without one, onTouchEvent leaves every event to
            // ScrollView.
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!AppCheck.check(getContext())) {
            return false;
        }

        // 当子View为null时，返回父类的方法结果
        if (contentView == null) {
            return super.onTouchEvent(event);
        }

        // 事件处理
        handleTouch(event);

        return super.onTouchEvent(event);
    }

    /**
     * Public, so it can be fed events from outside, but on moves it reads contentView through
     * isAtScrollEdge and on release through the animation, so a child must have been found in
     * onFinishInflate first.
     */
    public void handleTouch(MotionEvent event) {
        if (!AppCheck.check(getContext())) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缓慢往下移动回去
                if (!originalRect.isEmpty()) {
                    // The layout below restores the child at once, and this animation only draws
                    // the way back: a dragged top of 40 and a saved top of 0 animate from 40 to 0
                    // over 200 ms.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(200);
                    contentView.startAnimation(anim);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    // An empty rect marks that no drag is in progress; the next edge move records
                    // fresh bounds.
                    originalRect.setEmpty();
                }
                isFirstMove = true;// 重置isFirstMove标识
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = 0;

                // 是否是移动后的第一次
                if (isFirstMove) {
                    // Using the current Y as the start point makes the first move's dy 0 instead
                    // of a jump from the previous gesture.
                    lastTouchY = event.getY();
                    isFirstMove = false;
                }
                // 在上下边界，向下或向上滑动（面向用户为上下），需要记录原始位置，同时自动移动子View
                float nowTouchY = event.getY();
                dy = (int) (lastTouchY - nowTouchY);

                // Integer division damps the move and truncates toward zero: 10 px gives 2, and
                // any move of 3 px or less either way gives 0.
                dy = dy / 4;

                lastTouchY = nowTouchY;

                // 判断是否已经到达两端
                if (isAtScrollEdge()) {
                    // 记录原始位置
                    if (originalRect.isEmpty()) {
                        // The move that records the bounds does not shift the child; shifting
                        // starts on the next move, so the saved rect is the position before the
                        // drag.
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    } else {
                        // 移动子View
                        contentView.layout(contentView.getLeft(), contentView.getTop() - dy, contentView.getRight(), contentView.getBottom() - dy);
                    }
                }
        }
    }

    /**
     * 是否到达边界
     *
     * @return boolean 是否到达边界
     */
    public boolean isAtScrollEdge() {
        if (!AppCheck.check(getContext())) {
            return false;
        }

        // 已经超出部分
        int maxScrollY = contentView.getMeasuredHeight() - getHeight();
        // 已经滑动的高度
        int scrollY = getScrollY();
        // 已经滑到顶部或底部
        if ((scrollY == 0 || scrollY == maxScrollY)) {
            // Edges are scrollY 0 and content height minus view height; for content 1200 and view
            // 800 that is 0 and 400.
            return true;
        }
        return false;
    }
}
