/*
 * Floating circular menu: while closed, a centre view sits in the bottom-right corner. On expand
 * it slides to the middle of this layout, and the item views then fan out on a circle around it.
 * expand() and collapse() set the shared animating flag and start chains of animations. Their end
 * listeners in this package read the package-private fields and advance the sequence, and the
 * expand chain ends in applyOpenedState(true). layoutChildren(), run on every layout pass, places
 * the centre view and the items from opened and animating. Both setCenterView() and addItem() must
 * have been called before expand() or collapse() do anything.
 */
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
     * Items in insertion order; item i is placed at startAngle + i * itemAngle degrees.
     */
    List<View> items = new ArrayList<View>();

    /**
     * True from the start of expand() or collapse() until applyOpenedState(). While it is set, the
     * touch listeners swallow input, and layout leaves visibility, background and rotation alone.
     */
    boolean animating;

    boolean opened = false;
    /**
     * Pixels once initialize() has run. layoutChildren() may overwrite it with a smaller value so
     * the items fit.
     */
    float radius = 160;

	/**
	 * Parsed with Color.parseColor only when used, so an invalid string throws
	 * IllegalArgumentException during expand or layout, not in the setter.
	 */
	private String openBackgroundColor = "#50000000";
	private String closedBackgroundColor = "#00000000";

    /**
     * Milliseconds for the centre view's slide and rotation; each item's slide takes half of this.
     */
    int duration = 500;
    /**
     * Degrees clockwise from the positive x axis, because screen y grows downward; 270 puts the
     * first item straight above the middle.
     */
    float startAngle = 270;

	/**
	 * When true, expand starts all item slides at once with staggered offsets; when false, each
	 * slide starts only after the previous one ends.
	 */
	boolean staggerEnabled = false;

	/**
	 * Pixel gaps between the closed centre view and the bottom and right edges.
	 */
	float bottomMargin = 10;
	float rightMargin = 10;

	/**
	 * Degrees between neighbouring items, recomputed on each layout pass.
	 */
	float itemAngle;
    View centerView;
	private Context context;

	public CircularMenu(Context context) {
		super(context);
		initialize(context);
	}

	public CircularMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

	public CircularMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public void setStartAngle(float angle) {
		startAngle = angle;
	}

	public void setStaggerEnabled(boolean enabled) {
		staggerEnabled = enabled;
	}

	/**
	 * The dp value is truncated to an int before AppCheck.dpToPx, so 40.7 is treated as 40.
	 */
	public void setRadius(float radiusDp) {
		radius = new AppCheck().dpToPx(context, (int)radiusDp);
		requestLayout();
	}

	/**
	 * Takes a dimension resource id, not a size; getDimension resolves it to pixels.
	 */
	public void setBottomMargin(int dimenId) {
		bottomMargin = getResources().getDimension(dimenId);
		requestLayout();
	}

	public void setOpenBackgroundColor(String color) {
		openBackgroundColor = color;
		requestLayout();
	}

	public void setDuration(int millis) {
		duration = millis;
		requestLayout();
	}

    /**
     * Runs once per construction; running it again would scale the pixel values a second time.
     */
    private void initialize(Context context) {
		this.context = context;
		radius = new AppCheck().dpToPx(context, (int) radius);
		rightMargin = new AppCheck().dpToPx(context, (int) rightMargin);
		bottomMargin = new AppCheck().dpToPx(context, (int) bottomMargin);
	}

    /**
     * The touch listener swallows input during animations. The centre view is added after any
     * items, so it draws above them.
     */
    public void setCenterView(View view)
    {
		centerView = view;

		view.setOnTouchListener(new CenterTouchListener(this));

        addView(view);
        invalidate();
    }
    
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        items.clear();
        centerView = null;
     }

    public void addItem(View view) {
		// Items start GONE and appear only through the expand animations or a layout pass while
		// opened.
		view.setVisibility(GONE);
        view.setOnTouchListener(new ItemTouchListener(this));
        items.add(view);

		if (centerView != null) {
		    // Calls super.removeAllViews so the override does not wipe items and centerView.
		    // Re-adding keeps the centre view last, drawn over every item.
		    super.removeAllViews();
		    for (View item: items) {
		    	addView(item);
		    }
		    addView(centerView);
		}
		else {
			addView(view);
		}

		invalidate();
	}

	public boolean isOpenOrAnimating() {
		return (opened || animating);
	}

	public void setMenuStateListener(MenuStateListener stateListener) {
		this.stateListener = stateListener;
	}

    public void expand() {
		if (!AppCheck.isValid(getContext()))
			return;

		// Ignores calls with no centre view, no items or a run already in progress, so repeated
		// taps start only one animation.
		if (centerView == null || items.size() <= 0 || animating)
			return;

		if (stateListener != null)
			stateListener.onOpenStateChanging(isOpenOrAnimating());

		animating = true;

		int width = getWidth();
		int height = getHeight();
		int centerX = width / 2;
		int centerY = height / 2;

		setBackgroundColor(Color.parseColor(openBackgroundColor));

		AnimationSet animationSet = new AnimationSet(true);
		// Offset from the centre view's current place to the middle. For example, width 1080 and a
		// 100-pixel view at left 950 give dx = 540 - 50 - 950 = -460.
		float dx = centerX - centerView.getWidth() / 2.0F - centerView.getLeft();
		float dy = centerY - centerView.getHeight() / 2.0F - centerView.getTop();
		Animation translateAnimation = new TranslateAnimation(0.0F, dx, 0.0F, dy);

		translateAnimation.setStartOffset(0L);
		translateAnimation.setDuration(duration);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.addAnimation(translateAnimation);
		// Keeps the view drawn at the end offset until applyOpenedState clears it and layout
		// really places it in the middle.
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new ExpandEndListener(this, centerX, centerY));

		centerView.startAnimation(animationSet);
	}

	/**
	 * One step of the one-by-one expand chain: ItemSequenceListener calls it with i + 1 when item
	 * i arrives. It uses itemAngle from the last layout pass.
	 */
	void expandItem(int i) {
		if (!AppCheck.isValid(getContext()))
			return;

		int width = getWidth();
		int height = getHeight();
		int centerX = width / 2;
		int centerY = height / 2;

		View item = items.get(i);
		item.setVisibility(View.VISIBLE);

		// Target on the circle. The slide starts from the item's laid-out place, which is the
		// middle of the view while closed.
		Rect bounds = computeItemBounds(centerX, centerY, radius, startAngle + i * itemAngle, item.getWidth(), item.getHeight());
		Animation animation = createTranslateAnimation(0.0F, bounds.left - item.getLeft(), 0.0F, bounds.top - item.getTop(), 0L, duration / 2);
		animation.setFillAfter(true);
		animation.setAnimationListener(new ItemSequenceListener(this, i));
		item.startAnimation(animation);
	}

	public void collapse() {
		if (!AppCheck.isValid(getContext()))
			return;

		if (centerView == null || items.size() <= 0 || animating)
			return;

		if (stateListener != null)
			stateListener.onOpenStateChanging(isOpenOrAnimating());

		animating = true;

		int width = getWidth();
		int height = getHeight();
		int centerX = width / 2;
		int centerY = height / 2;

		// Turns the centre view back from -45 to 0 degrees while the items slide in.
		ObjectAnimator.ofFloat(centerView, "rotation", new float[] { -45.0F, 0.0F }).setDuration(duration).start();

		int i = 0;
		while (i < items.size()) {
			// Reverse index: the last item gets offset 0 and moves first, and the first item moves
			// last. CollapseEndListener uses idx to find that final item.
			int idx = items.size() - 1 - i;
			View item = items.get(i);
			// Distance 0 targets the middle of the view, where items are laid out while closed.
			Rect bounds = computeItemBounds(centerX, centerY, 0.0F, startAngle + i * itemAngle, item.getWidth(), item.getHeight());
			int dx = bounds.left - item.getLeft();
			int dy = bounds.top - item.getTop();
			// With duration 500 and three items, item 2 starts at 0, item 1 at 250 - 125 = 125,
			// and item 0 at 500 - 125 = 375.
			long startOffset = idx * duration / 2;
			if (startOffset == 0L)
			{
				startOffset = staggerEnabled ? 0L : startOffset;
			}
			else
			{
				startOffset -= duration / 4;
			}

			Animation animation = createTranslateAnimation(0.0F, dx, 0.0F, dy, startOffset, duration / 2);
			animation.setAnimationListener(new CollapseEndListener(this, item, idx, width, height));
			item.startAnimation(animation);

			i++;
		}
	}

	/**
	 * Only closes, at once and without animating the items. It turns the centre view back if the
	 * menu was opened, clears opened, and lets the next layout move the centre to the corner and
	 * hide the items.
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
	 * Ends an animation run by clearing animating and every fill-after offset, then requesting
	 * layout. Without the clearing, the views would be offset twice: once by the animation and
	 * once by the new layout.
	 */
	void applyOpenedState(boolean open) {
		if (centerView == null || items.size() <= 0)
			return;

		animating = false;

		centerView.clearAnimation();
		Iterator<View> iterator = items.iterator();
		while (iterator.hasNext())
			iterator.next().clearAnimation();
		opened = open;
		requestLayout();

		if (stateListener != null)
			stateListener.onOpenStateChanged(isOpenOrAnimating());
	}

	Animation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset, long duration) {
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setStartOffset(startOffset);
		animation.setDuration(duration);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		return animation;
	}

    /**
     * angle is the angle of the first item; it advances by itemAngle per item.
     */
    private void layoutChildren(float angle) {
		// Because onLayout calls this after RelativeLayout has placed the children, the positions
		// set here are the ones that count.
		if (!AppCheck.isValid(getContext()))
			return;

		int width = getWidth();
		int height = getHeight();
		int centerX = width / 2;
		int centerY = height / 2;

		if (centerView != null) {
			if (opened) {
				if (!animating) {
					setBackgroundColor(Color.parseColor(openBackgroundColor));
				}

				centerView.layout(
					(int)(centerX - centerView.getWidth() / 2.0F),
					(int)(centerY - centerView.getHeight() / 2.0F),
					(int)(centerX + centerView.getWidth() / 2.0F),
					(int)(centerY + centerView.getHeight() / 2.0F));

				// The turn runs from the centre's rotation now, so a later layout leaves it at -45.
				if (!animating) {
					ObjectAnimator.ofFloat(centerView, "rotation", new float[] { -45.0F }).setDuration(duration).start();
				}
			}
			else {
				if (!animating) {
					setBackgroundColor(Color.parseColor(closedBackgroundColor));
				}

				// Closed: the centre view is pinned to the bottom-right corner, inside the
				// margins.
				centerView.layout(
					(int)(width - centerView.getWidth() - rightMargin),
					(int)(height - centerView.getHeight() - bottomMargin),
					(int)(width - rightMargin),
					(int)(height - bottomMargin));
            }

		    if (items.size() > 0) {
				// Shrink the radius so the items stay inside the view
				if (radius > centerX - centerView.getWidth() || radius > centerY - centerView.getHeight()) {
					// For example, width 600, height 1000 and a 100-pixel centre view give centerX
					// 300 and a limit of 200, so a radius of 420 becomes 200; the field keeps the
					// smaller value.
					radius = (width < height) ? centerX - centerView.getWidth() : centerY - centerView.getHeight();
				}

		        // Closed items are stacked in the middle, where the expand slides start and the
		        // collapse slides end.
		        float distance = opened ? radius : 0.0F;

	            if (items.size() != 0) {
	                // Integer division: seven items give 51 degrees each, 357 degrees in all.
	                itemAngle = 360 / items.size();
	            }
	            else {
	                itemAngle = 360;
	            }

	            for (View item: items) {
	            	Rect itemBounds = computeItemBounds(centerX, centerY, distance, angle, item.getWidth(), item.getHeight());
	                angle += itemAngle;
	          		item.layout(itemBounds.left, itemBounds.top, itemBounds.right, itemBounds.bottom);
					// Skipped mid-animation so a layout pass neither hides items still sliding nor
					// shows items that have not started.
					if (animating == false) {
	           			if (opened == true) {
	           				item.setVisibility(View.VISIBLE);
	           			}
	           			else {
	           				item.setVisibility(View.GONE);
	           			}
					}
                }

				// Set again on each pass, and only once at least one item exists.
				centerView.setOnClickListener(new ToggleClickListener(this));
            }
        }
        else {
			// Without a centre view, the menu is treated as closed.
			setBackgroundColor(Color.parseColor(closedBackgroundColor));
			opened = false;
		}
    }

	// Bounds of a view of the given size, centred at the given distance and angle (degrees) from the centre point
	Rect computeItemBounds(int centerX, int centerY, float distance, float angle, float width, float height) {
		// For example, centre (300, 500), distance 200 and angle 270 give cos 0 and sin -1. The
		// point is (300, 300), and an 80 by 80 item gets bounds 260, 260, 340, 340.
		double adjustedX = centerX + distance * Math.cos(Math.toRadians(angle));
		double adjustedY = centerY + distance * Math.sin(Math.toRadians(angle));
		Rect bounds = new Rect();
		bounds.left = (int)(adjustedX - width / 2.0F);
		bounds.top = (int)(adjustedY - height / 2.0F);
		bounds.right = (int)(adjustedX + width / 2.0F);
		bounds.bottom = (int)(adjustedY + height / 2.0F);
		return bounds;
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        layoutChildren(startAngle);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Consumes touches on the backdrop while open or animating, so they are not passed to
		// views beneath the menu; returns false while closed.
		return ((opened == true) || (animating == true));
	}
}
