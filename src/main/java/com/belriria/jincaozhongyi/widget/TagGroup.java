/*
 * setTags replaces every child with a styled chip whose click handler reads the listener field at
 * click time, so a listener set later still applies. Measuring and layout share one row walk,
 * place: onMeasure runs it only for the height, and onLayout runs it again with the final width to
 * position the chips at their measured sizes.
 */
package com.belriria.jincaozhongyi.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签组: shows each tag as a rounded chip, chips wrapping onto new rows; a click on a chip
 * reports its text.
 */
public class TagGroup extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(String tag);
	}

	private OnTagClickListener onTagClickListener;

	private final int spacing;

	public TagGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = dp(8);
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		onTagClickListener = l;
	}

	public void setTags(List<String> tags) {
		removeAllViews();
		for (final String tag : tags) {
			TextView chip = new TextView(getContext());
			chip.setText(tag);
			chip.setTextSize(15);
			chip.setTextColor(0xFF2E7D32);
			chip.setPadding(dp(12), dp(5), dp(12), dp(5));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(0xFFFFFFFF);
			bg.setStroke(dp(1), 0xFF2E7D32);
			bg.setCornerRadius(dp(14));
			chip.setBackground(bg);
			chip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(tag);
					}
				}
			});
			addView(chip);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Chips may be as wide as the group, but their height is unconstrained, so each takes its
		// natural text height.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place(r - l, true);
	}

	/**
	 * Walks the chips row by row within width, laying them out when layout is true; returns the
	 * height they take.
	 */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A new row starts only when the chip is not first in its row and would pass the right
			// padding, so a chip wider than the row still sits alone on one. With width 300, no
			// padding, spacing 16 and chips 120 wide, x goes 0, then 136, then 272 + 120 exceeds
			// 300 and the third chip wraps.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// With no chips this is just the top and bottom padding.
		return y + rowHeight + getPaddingBottom();
	}

	private int dp(int value) {
		// Rounds half up: 5 dp at density 1.5 is 7.5 px and becomes 8.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
