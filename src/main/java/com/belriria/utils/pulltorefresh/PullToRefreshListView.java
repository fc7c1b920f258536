package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Pull-to-refresh over a ListView. */
public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		return new ListView(context, attrs);
	}

	public void setAdapter(ListAdapter adapter)
	{
		getRefreshableView().setAdapter(adapter);
	}

	/** Positions count the pull label above the list as a header row, so the first item is 1. */
	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
	{
		getRefreshableView().setOnItemClickListener(
		        (parent, view, position, id) -> listener.onItemClick(parent, view, position + 1, id));
	}
}
