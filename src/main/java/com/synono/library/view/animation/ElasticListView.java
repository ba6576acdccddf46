package com.synono.library.view.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import com.synono.library.methods.util.AppCheck;

/**
 * 弹性ListView
 */
@SuppressLint("NewApi")
public class ElasticListView extends ListView {
    // 最大OverScroll距离（200dp换算成的像素）
    private int overScrollLimit;
    // 上下文环境
    private Context context;

    public ElasticListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // 计算overScrollLimit
        setupOverScrollLimit();
    }

    public ElasticListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // 计算overScrollLimit
        setupOverScrollLimit();
    }

    private void setupOverScrollLimit() {
        if (!AppCheck.check(getContext())) {
            return;
        }

        // 200dp in pixels, e.g. 400 px at density 2.0. Stays 0 if the check fails, which allows no
        // vertical overscroll.
        overScrollLimit = (int) (200 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 重写该方法，达到使ListView一拉到顶就能继续往下拉的效果
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!AppCheck.check(getContext())) {
            return false;
        }

        // A fling or spring back (not touch) is not damped and goes no further out than the finger
        // left the list, so it turns into a spring back to 0 instead of stopping out there.
        if (!isTouchEvent) {
            int outside = Math.max(-scrollY, scrollY - scrollRangeY);
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, Math.max(maxOverScrollY, outside), isTouchEvent);
        }

        // 这里对最后一个参数maxOverScrollY，用我们自己定义的值overScrollLimit替换掉，
        // 同时对手指拖动的deltaY增加阻尼系数（回弹由上面的分支处理）。
        int newDeltaY = (int) (deltaY * 0.5f);
        // Halving truncates toward zero, so a delta of 1 or -1 would become 0 and stall the drag.
        // Keep the raw delta then, e.g. 7 gives 3 but 1 stays 1.
        if (newDeltaY == 0) {
            newDeltaY = deltaY;
        }
        // Only the Y limit is replaced; the X limit passes through unchanged.
        return super.overScrollBy(deltaX, newDeltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollLimit, isTouchEvent);
    }
}
