/*
 * Bottom "load more" bar for a list, built by inflating the layout resource named listviewfooter
 * through ResourceUtil and keeping references to its content, progress and hint views. setState
 * switches between a hint text and a progress indicator, setBottomMargin and getBottomMargin
 * adjust the content's bottom margin, and hide and show collapse or restore the content. The views
 * are only looked up when AppCheck.isValid returns true, and the other methods use the views found
 * there.
 */
package com.synono.library.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synono.library.methods.check.AppCheck;
import com.synono.library.view.util.ResourceUtil;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 
	 * @param state
	 *            1：准备加载更多 
	 * 			  2：加载中，圆圈形式等待 
	 * 			  3 或 其他：显示加载更多
	 */

	public void setState(int state) {
		// Both views are hidden first so that each branch only has to reveal the one it uses.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);

		// Any value other than 1 or 2, e.g. 0, falls to the last branch and shows the normal hint.
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceUtil.getId(context, "string", "xlistview_footer_hint_ready"));
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceUtil.getId(context, "string", "xlistview_footer_hint_normal"));
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the previous margin in place.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置footer是否可见
	 * 
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// Zero height together with GONE makes the footer content take no space; show restores a
		// WRAP_CONTENT height and VISIBLE.
		lp.height = 0;
		contentView.setLayoutParams(lp);
		contentView.setVisibility(View.GONE);
	}
	/**
	 * 设置footer是否可见
	 * 
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
		contentView.setVisibility(View.VISIBLE);
	}

	private void initView(Context context) {
		if(AppCheck.isValid(context)){
			this.context = context;
			RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "listviewfooter"), null);
			// moreView is added before its params are set; the setLayoutParams call then gives it
			// full-width, wrap-content LinearLayout params.
			addView(moreView);
			moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			contentView = moreView.findViewById(ResourceUtil.getId(context, "id", "xlistview_footer_content"));
			progressBar = moreView.findViewById(ResourceUtil.getId(context, "id", "xlistview_footer_progressbar"));
			hintView = moreView.findViewById(ResourceUtil.getId(context, "id", "xlistview_footer_hint_textview"));
		}
		
	}
}
