/*
 * Makes a ScrollView's first child follow the finger past the top or bottom and glide back when
 * released. onFinishInflate caches the child, and onTouchEvent tracks the finger's Y on each move
 * and scrolls by the difference. When isAtScrollEdge reports the scroll at 0 or at its maximum,
 * onTouchEvent saves the child's bounds in originalRect once and shifts the child by the same
 * amount. On up or cancel, a 200 ms TranslateAnimation plays the child back while its layout is
 * restored at once, and originalRect is emptied so the next gesture saves fresh bounds.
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
public class ElasticScrollView extends ScrollView {
    // 子View
    private View contentView;
    // 用于记录触点坐标
    private float lastTouchY;
    // 矩形，用于记录原始内容位置
    private Rect originalRect = new Rect();
    // 标识，是否是移动子View后的第一次移动
    private boolean isFirstMove = true;

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!AppCheck.check(getContext())) {
            return;
        }
    }

    @Override
    protected void onFinishInflate() {
        if (!AppCheck.check(getContext())) {
            return;
        }

        // 获取第一个子View
        if (getChildCount() > 0) {
            // Only the first child is moved; with no child, contentView stays null and
            // onTouchEvent passes every event straight to ScrollView.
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
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缓慢往下移动回去
                if (!originalRect.isEmpty()) {
                    // The layout below snaps the child home at once, and this animation only draws
                    // the way back: top 60 and saved top 0 animate from 60 down to 0 over 200 ms.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    anim.setDuration(200);
                    contentView.startAnimation(anim);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    // Emptying the rect makes the next edge drag record fresh bounds instead of
                    // reusing these.
                    originalRect.setEmpty();
                }
                isFirstMove = true;// 重置isFirstMove标识
                break;
            case MotionEvent.ACTION_MOVE:
                // 是否是移动后的第一次
                if (isFirstMove) {
                    // The first move after a release has no earlier point in this gesture, so dy
                    // is 0 here instead of a jump from the last gesture's lastTouchY.
                    lastTouchY = event.getY();
                    isFirstMove = false;
                }
                // 在上下边界，向下或向上滑动（面向用户为上下），需要记录原始位置，同时自动移动子View
                float nowTouchY = event.getY();
                // Positive dy means the finger moved up: lastTouchY 300 and now 280 give dy 20, so
                // scrollBy(0, 20).
                int dy = (int) (lastTouchY - nowTouchY);

                this.scrollBy(0, dy);

                lastTouchY = nowTouchY;
                // 判断是否已经到达两端
                if (isAtScrollEdge(event)) {
                    // 记录原始位置
                    if (originalRect.isEmpty()) {
                        // Bounds are saved only while the rect is empty, so they hold the child's
                        // position when it first reached an edge in this gesture.
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }
                    // 移动子View
                    contentView.layout(contentView.getLeft(), contentView.getTop() - dy, contentView.getRight(), contentView.getBottom() - dy);
                }
        }
        // The event always goes on to ScrollView as well, and its result is what this method
        // returns.
        return super.onTouchEvent(event);
    }

    /**
     * 是否到达边界
     *
     * @param ev MotionEvent
     * @return boolean 是否到达边界
     */
    public boolean isAtScrollEdge(MotionEvent ev) {
        if (!AppCheck.check(getContext())) {
            return false;
        }

        // 已经超出部分
        int maxScrollY = contentView.getMeasuredHeight() - getHeight();
        // 已经滑动的高度
        int scrollY = getScrollY();
        // 已经滑到顶部或底部
        if ((scrollY == 0 || scrollY == maxScrollY)) {
            // maxScrollY is content height minus view height: content 1000 and view 800 give edges
            // at scrollY 0 and 200. For shorter content maxScrollY is negative, so only 0 matches.
            return true;
        }

        return false;
    }
}
