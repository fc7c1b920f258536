package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling view between two labels. A drag that pulls down while the view is at its top (or up
 * while at its bottom) shows the start (end) label; released beyond the threshold it shows the
 * refreshing text and calls onPullDownToRefresh (onPullUpToRefresh) until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	public static enum Mode
	{
		DISABLED, PULL_FROM_START, BOTH
	}

	public static interface OnRefreshListener2<V extends View>
	{
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int START = 0, END = 1, NONE = -1;
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private final CharSequence[][] labels = { { "下拉刷新", "松开刷新", "正在刷新…" },
	        { "上拉加载更多", "松开加载更多", "正在加载…" } };
	private final TextView[] labelViews = new TextView[2];
	private final T mRefreshableView;
	private final int touchSlop, threshold;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> listener;
	private CharSequence lastUpdatedLabel;
	private float downY;
	private int pulling = NONE;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		// The attributes style the inner view too (divider, numColumns…); id and visibility stay this view's.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setVisibility(VISIBLE);
		for (int i = START; i <= END; i++)
		{
			labelViews[i] = new TextView(context);
			labelViews[i].setGravity(Gravity.CENTER);
			labelViews[i].setPadding(0, threshold / 4, 0, threshold / 4);
			labelViews[i].setVisibility(GONE);
		}
		addView(labelViews[START]);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(labelViews[END]);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView()
	{
		return mRefreshableView;
	}

	public void setMode(Mode mode)
	{
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener)
	{
		this.listener = listener;
	}

	/** Ends the refresh and hides the labels. */
	public void onRefreshComplete()
	{
		refreshing = false;
		labelViews[START].setVisibility(GONE);
		labelViews[END].setVisibility(GONE);
	}

	/** Labels of the start and/or end side. */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd)
	{
		return new ILoadingLayout()
		{
			@Override
			public void setPullLabel(CharSequence label)
			{
				set(PULL, label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label)
			{
				set(REFRESHING, label);
			}

			@Override
			public void setReleaseLabel(CharSequence label)
			{
				set(RELEASE, label);
			}

			private void set(int state, CharSequence label)
			{
				if (includeStart)
				{
					labels[START][state] = label;
				}
				if (includeEnd)
				{
					labels[END][state] = label;
				}
			}
		};
	}

	/** A second line under the labels, e.g. the time of the last update. */
	public void setLastUpdatedLabel(CharSequence label)
	{
		lastUpdatedLabel = label;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Taking the down event keeps the drag coming here when no child wants it (e.g. an empty list).
		return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	/** Follows a drag; true while it is a pull this view handles. */
	private boolean track(MotionEvent ev)
	{
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == NONE && !refreshing && listener != null)
			{
				if (dy > touchSlop && mode != Mode.DISABLED && !mRefreshableView.canScrollVertically(-1))
				{
					pulling = START;
				}
				else if (dy < -touchSlop && mode == Mode.BOTH && !mRefreshableView.canScrollVertically(1))
				{
					pulling = END;
				}
			}
			if (pulling != NONE)
			{
				showLabel(pulling, Math.abs(dy) > threshold ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pulled = pulling;
			pulling = NONE;
			if (pulled == NONE)
			{
				break;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > threshold)
			{
				refreshing = true;
				showLabel(pulled, REFRESHING);
				if (pulled == START)
				{
					listener.onPullDownToRefresh(this);
				}
				else
				{
					listener.onPullUpToRefresh(this);
				}
			}
			else
			{
				labelViews[pulled].setVisibility(GONE);
			}
			return true;
		}
		return pulling != NONE;
	}

	private void showLabel(int side, int state)
	{
		CharSequence text = labels[side][state];
		labelViews[side].setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
		labelViews[side].setVisibility(VISIBLE);
	}
}
