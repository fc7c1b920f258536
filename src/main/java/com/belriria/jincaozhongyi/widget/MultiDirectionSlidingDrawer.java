/*
 * Shows a top drawer: animateOpen and animateClose set opened and the content's visibility, and a
 * change to or from GONE makes the framework measure and lay out again. onMeasure sizes the handle
 * first and gives the content the remaining height, and onLayout stacks content over handle using
 * those sizes.
 */
package com.belriria.jincaozhongyi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 抽屉: opens from the top. Its first child is the handle, its second the content; when open the
 * content fills the top and the handle sits below it, when closed the content is hidden.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	private boolean opened;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Hidden as soon as the children exist, matching opened being false, so the drawer starts
		// closed.
		getChildAt(1).setVisibility(GONE);
	}

	public boolean isOpened() {
		return opened;
	}

	public void animateOpen() {
		opened = true;
		getChildAt(1).setVisibility(VISIBLE);
	}

	public void animateClose() {
		opened = false;
		getChildAt(1).setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View handle = getChildAt(0), content = getChildAt(1);
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int height = handle.getMeasuredHeight();
		if (opened) {
			// Height left after the handle, never negative; 800 available and a 60 px handle leave
			// 740.
			int rest = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - height);
			measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(rest,
					MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST));
			height += content.getMeasuredHeight();
		}
		// With an EXACTLY spec resolveSize keeps the parent's 800 even when 500 of content and 60
		// of handle add up to 560.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View handle = getChildAt(0), content = getChildAt(1);
		int top = 0;
		if (opened) {
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
			top = content.getMeasuredHeight();
		}
		handle.layout(0, top, handle.getMeasuredWidth(), top + handle.getMeasuredHeight());
	}
}
