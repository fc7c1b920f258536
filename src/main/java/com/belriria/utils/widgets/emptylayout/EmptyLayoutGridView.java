/*
 * Adds nothing to EmptyLayout but a constructor typed to take a GridView.
 */
package com.belriria.utils.widgets.emptylayout;

import android.content.Context;
import android.widget.GridView;

/** EmptyLayout for a GridView. */
public class EmptyLayoutGridView extends EmptyLayout
{
	public EmptyLayoutGridView(Context context, GridView gridView)
	{
		super(context, gridView);
	}
}
