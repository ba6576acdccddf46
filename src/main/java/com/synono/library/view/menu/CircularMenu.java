package com.synono.library.view.menu;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.synono.library.methods.util.AppCheck;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class CircularMenu extends RelativeLayout {

	private MenuStateListener stateListener;
    /**
     * Order matters: item i sits at startAngle + i * itemAngle, and addItem keeps the centre view
     * after all items.
     */
    List<View> items = new ArrayList<View>();

    boolean animating;

    boolean opened = false;
    /**
     * Given in dp; initialize converts it and the margins to pixels once.
     */
    float radius = 160;

	private String openBackgroundColor = "#50000000";
	private String closedBackgroundColor = "#00000000";

    int duration = 500;
    float startAngle = 270;

	boolean staggerEnabled = false;

	float bottomMargin = 10;
	float rightMargin = 10;

	float itemAngle;
    View centerView;
	private Context context;

	public CircularMenu(Context context) {
		super(context);
		initialize(context);
	}

	public CircularMenu(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initialize(paramContext);
    }

	public CircularMenu(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initialize(paramContext);
	}

	public void setStartAngle(float paramFloat) {
		startAngle = paramFloat;
	}

	public void setStaggerEnabled(boolean paramBoolean) {
		staggerEnabled = paramBoolean;
	}

	public void setRadius(float paramFloat) {
		// Takes dp, truncated to a whole dp before conversion, so 12.7 becomes 12 dp.
		radius = new AppCheck().dpToPx(context, (int)paramFloat);
		requestLayout();
	}

	public void setBottomMargin(int paramInt) {
		// Expects a dimension resource id, not a dp or pixel value.
		bottomMargin = getResources().getDimension(paramInt);
		requestLayout();
	}

	public void setOpenBackgroundColor(String paramString) {
		openBackgroundColor = paramString;
		requestLayout();
	}

	/**
	 * Full time of the centre move; each item move uses half of it.
	 */
	public void setDuration2(int paramInt) {
		duration = paramInt;
		requestLayout();
	}

    private void initialize(Context paramContext) {
		context = paramContext;
		radius = new AppCheck().dpToPx(context, (int) radius);
		rightMargin = new AppCheck().dpToPx(context, (int) rightMargin);
		bottomMargin = new AppCheck().dpToPx(context, (int) bottomMargin);
	}

    public void setCenterView(View paramView)
    {
		centerView = paramView;

		// Swallows touches while animating, so the centre's click cannot start a second expand or
		// collapse mid-animation.
		paramView.setOnTouchListener(new CenterTouchListener(this));

        addView(paramView);
        invalidate();
    }
    
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        items.clear();
        centerView = null;
     }

    /**
     * Items start GONE and only show once opened or animating.
     */
    public void addItem(View paramView) {
		paramView.setVisibility(GONE);
        paramView.setOnTouchListener(new ItemTouchListener(this));
        items.add(paramView);

		// Re-adding every child keeps the centre as the last child, so it draws above the items.
		if (centerView != null) {
		    super.removeAllViews();
		    for (View item: items) {
		    	addView(item);
		    }
		    addView(centerView);
		}
		else {
			addView(paramView);
		}

		invalidate();
	}

	public boolean isOpenOrAnimating() {
		return (opened || animating);
	}

	public void setMenuStateListener(MenuStateListener stateListener) {
		this.stateListener = stateListener;
	}

    /**
     * Does nothing without a centre, with no items, or while animating. The centre slides to the
     * middle first, and ExpandEndListener then moves the items out. animating stays true until
     * applyOpenedState.
     */
    public void expand() {
		if (!AppCheck.isValid(getContext()))
			return;

		if (centerView == null || items.size() <= 0 || animating)
			return;

		if (stateListener != null)
			stateListener.onOpenStateChanging(isOpenOrAnimating());

		animating = true;

		int width = getWidth();
		int height = getHeight();
		int w = width / 2;
		int h = height / 2;

		setBackgroundColor(Color.parseColor(openBackgroundColor));

		AnimationSet localAnimationSet = new AnimationSet(true);
		// Delta from the current position. Example: width 1080, centre 100 wide at left 970 gives
		// 540 - 50 - 970 = -480.
		float f1 = w - centerView.getWidth() / 2.0F - centerView.getLeft();
		float f2 = h - centerView.getHeight() / 2.0F - centerView.getTop();
		Animation localTranslateAnimation = new TranslateAnimation(0.0F, f1, 0.0F, f2);

		localTranslateAnimation.setStartOffset(0L);
		localTranslateAnimation.setDuration(duration);
		localTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		localAnimationSet.addAnimation(localTranslateAnimation);
		// Fill-after holds the centre in the middle until applyOpenedState clears the animation
		// and lays it out there for real.
		localAnimationSet.setFillAfter(true);
		localAnimationSet.setAnimationListener(new ExpandEndListener(this, w, h));

		centerView.startAnimation(localAnimationSet);
	}

	/**
	 * Sequential mode: moves one item in duration/2, and ItemSequenceListener then starts the
	 * next.
	 */
	void expandItem(int i) {
		if (!AppCheck.isValid(getContext()))
			return;

		int j = 2;

		int k = getWidth();
		int m = getHeight();
		int n = k / 2;
		int i1 = m / 2;

		View localView = (View)items.get(i);
		localView.setVisibility(View.VISIBLE);

		Rect localRect = computeItemBounds(n, i1, radius, startAngle + i * itemAngle, localView.getWidth(), localView.getHeight());
		Animation localTranslateAnimation = createTranslateAnimation(0.0F, localRect.left - localView.getLeft(), 0.0F, localRect.top - localView.getTop(), 0L, duration / j);
		localTranslateAnimation.setFillAfter(true);
		localTranslateAnimation.setAnimationListener(new ItemSequenceListener(this, i));
		localView.startAnimation(localTranslateAnimation);
	}

	/**
	 * Moves every item to the centre point (radius 0) at once, each with its own start offset. The
	 * centre slides back only after the item with the largest offset ends.
	 */
	public void collapse() {
		if (!AppCheck.isValid(getContext()))
			return;

		int j = 2;

		if (centerView == null || items.size() <= 0 || animating)
			return;

		if (stateListener != null)
			stateListener.onOpenStateChanging(isOpenOrAnimating());

		animating = true;

		int k = getWidth();
		int m = getHeight();
		int n = k / 2;
		int i1 = m / 2;

		ObjectAnimator.ofFloat(centerView, "rotation", new float[] { -45.0F, 0.0F }).setDuration(duration).start();

		int i2 = 0;
		while (i2 < items.size()) {
			// Reversed index: the last item gets offset 0, and earlier items wait longer.
			int idx = items.size() - 1 - i2;
			View localView = (View)items.get(i2);
			Rect localRect = computeItemBounds(n, i1, 0.0F, startAngle + i2 * itemAngle, localView.getWidth(), localView.getHeight());
			int l1 = localRect.left - localView.getLeft();
			int l2 = localRect.top - localView.getTop();
			// Example with duration 500 and 4 items: item 0 has idx 3, giving 750 - 125 = 625 ms;
			// item 2 has idx 1, giving 125 ms; item 3 gives 0.
			long l3 = idx * duration / j;
			if (l3 == 0L)
			{
				l3 = staggerEnabled ? 0L : l3;
			}
			else
			{
				l3 -= duration / 4;
			}

			Animation localTranslateAnimation = createTranslateAnimation(0.0F, l1, 0.0F, l2, l3, duration / j);
			localTranslateAnimation.setAnimationListener(new CollapseEndListener(this, localView, idx, k, m));
			localView.startAnimation(localTranslateAnimation);

			i2++;
		}
	}

	/**
	 * Closes immediately without animation. The relayout puts the centre back in the corner and
	 * hides the items.
	 */
	public void toggle() {
		if (!AppCheck.isValid(getContext()))
			return;

		if (stateListener != null)
			stateListener.onOpenStateChanging(isOpenOrAnimating());

		if (opened == true)
			ObjectAnimator.ofFloat(centerView, "rotation", new float[] { -45.0F, 0.0F }).setDuration(duration).start();

		opened = false;
		requestLayout();

		if (stateListener != null)
			stateListener.onOpenStateChanged(isOpenOrAnimating());
	}

	/**
	 * Ends any animation. Fill-after animations are cleared before relayout so drawn and laid-out
	 * positions agree, and animating is reset before the listener is told.
	 */
	void applyOpenedState(boolean paramBoolean) {
		if (centerView == null || items.size() <= 0)
			return;

		animating = false;

		centerView.clearAnimation();
		Iterator<View> localIterator = items.iterator();
		while (localIterator.hasNext())
			((View)localIterator.next()).clearAnimation();
		opened = paramBoolean;
		requestLayout();

		if (stateListener != null)
			stateListener.onOpenStateChanged(isOpenOrAnimating());
	}

	Animation createTranslateAnimation(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, long paramLong1, long paramLong2) {
		Animation localTranslateAnimation = new TranslateAnimation(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
		localTranslateAnimation.setStartOffset(paramLong1);
		localTranslateAnimation.setDuration(paramLong2);
		localTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		return localTranslateAnimation;
	}

    /**
     * paramFloat is the angle of the first item; it advances by itemAngle per item.
     */
    private void layoutChildren(float paramFloat) {
		if (!AppCheck.isValid(getContext()))
			return;

		int j = getWidth();
		int k = getHeight();
		int m = j / 2;
		int n = k / 2;

		float f = 0.0F;
		if (centerView != null) {
			if (opened) {
				// While animating, the background and rotation are left to the running animations.
				if (!animating) {
					setBackgroundColor(Color.parseColor(openBackgroundColor));
				}

				centerView.layout(
					(int)(m - centerView.getWidth() / 2.0F),
					(int)(n - centerView.getHeight() / 2.0F),
					(int)(m + centerView.getWidth() / 2.0F),
					(int)(n + centerView.getHeight() / 2.0F));

				// The turn runs from the centre's rotation now, so a later layout leaves it at -45.
				if (!animating) {
					ObjectAnimator.ofFloat(centerView, "rotation", new float[] { -45.0F }).setDuration(duration).start();
				}
			}
			else {
				if (!animating) {
					setBackgroundColor(Color.parseColor(closedBackgroundColor));
				}

				centerView.layout(
					(int)(j - centerView.getWidth() - rightMargin),
					(int)(k - centerView.getHeight() - bottomMargin),
					(int)(j - rightMargin),
					(int)(k - bottomMargin));
            }

		    if (items.size() > 0) {
				// Shrink the radius so the items stay inside the view
				if (radius > m - centerView.getWidth() || radius > n - centerView.getHeight()) {
					// Radius shrinks to fit the shorter half-side minus the centre width, and the
					// change is kept for later layouts. Example: 1080x1920 with a 150-wide centre
					// gives 540 - 150 = 390.
					radius = (j < k) ? m - centerView.getWidth() : n - centerView.getHeight();
				}

		        // Distance from the centre: the radius when open, 0 when closed so items stack
		        // under the centre.
		        float radians = opened ? radius : f;

	            if (items.size() != 0) {
	                // Integer division: 7 items give 51 degrees each, spanning 357 rather than
	                // 360.
	                itemAngle = 360 / items.size();
	            }
	            else {
	                itemAngle = 360;
	            }

	            for (View item: items) {
	            	Rect itemBounds = computeItemBounds(m, n, radians, paramFloat, item.getWidth(), item.getHeight());
	                paramFloat += itemAngle;
	          		item.layout(itemBounds.left, itemBounds.top, itemBounds.right, itemBounds.bottom);
					if (animating == false) {
	           			if (opened == true) {
	           				item.setVisibility(View.VISIBLE);
	           			}
	           			else {
	           				item.setVisibility(View.GONE);
	           			}
					}
                }

				centerView.setOnClickListener(new ToggleClickListener(this));
            }
        }
        else {
			// Without a centre, the menu is always treated as closed.
			setBackgroundColor(Color.parseColor(closedBackgroundColor));
			opened = false;
		}
    }

	// Bounds of a view of the given size, centred at the given distance and angle (degrees) from the centre point
	Rect computeItemBounds(int paramInt1, int paramInt2, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
		// Screen y grows downward, so angles run clockwise from the right and 270 points straight
		// up. Example: centre (540, 960), radius 300, angle 270 gives (540, 660).
		double adjustedX = paramInt1 + paramFloat1 * Math.cos(Math.toRadians(paramFloat2));
		double adjustedY = paramInt2 + paramFloat1 * Math.sin(Math.toRadians(paramFloat2));
		Rect bounds = new Rect();
		bounds.left = (int)(adjustedX - paramFloat3 / 2.0F);
		bounds.top = (int)(adjustedY - paramFloat4 / 2.0F);
		bounds.right = (int)(adjustedX + paramFloat3 / 2.0F);
		bounds.bottom = (int)(adjustedY + paramFloat4 / 2.0F);
		return bounds;
	}

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);

        layoutChildren(startAngle);
    }

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		// Blocks touches to views behind while open or animating; when closed they pass through.
		return ((opened == true) || (animating == true));
	}
}
