/*
 * Supplies a GridView built from this view's own layout attributes, so grid settings written on
 * the pull-to-refresh element, such as numColumns, reach the inner grid.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** Pull-to-refresh over a GridView. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView>
{
	public PullToRefreshGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs)
	{
		return new GridView(context, attrs);
	}
}
