/*
 * Cycles a ViewPager through banner images. start builds an adapter that makes one ImageView per
 * URL, fills the dots container with one indicator per page, and posts a runnable that moves one
 * page on each interval and then reposts itself. The page-change listener moves the focused dot to
 * the selected page. count and interval are shared by the adapter, the runnable and the listener,
 * and only start sets them. Detaching from the window stops the cycle.
 */
package com.belriria.utils.widgets.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.image.ImageLoaderUtils;

/** A pager of banner images that turns to the next one every interval, with indicator dots. */
public class BannerView extends ViewPager
{
	public interface BannerOnItemClickListener
	{
		void onItemClick(int curIndex);
	}

	private BannerOnItemClickListener listener;
	private int count, interval;
	private final Runnable next = new Runnable()
	{
		@Override
		public void run()
		{
			// Wraps to the first page after the last: with count 3, page 2 gives (2 + 1) % 3 = 0.
			// count is above 1 whenever this runnable is posted.
			setCurrentItem((getCurrentItem() + 1) % count);
			postDelayed(this, interval);
		}
	};

	public BannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Shows the images at urls (defaultImg while one loads), one dot per image in dots, and turns
	 * every interval ms. The caller always has urls and no title view: ids, titleView and titles
	 * go unused.
	 */
	public void start(final Context context, final String[] urls, final int[] ids, int interval,
	        final LinearLayout dots, final int focusedId, final int normalId, final TextView titleView,
	        final String[] titles, final int defaultImg)
	{
		count = urls.length;
		this.interval = interval;
		setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position)
			{
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoaderUtils.getInstance().display(image, urls[position], defaultImg);
				// position is captured per page, so the listener gets the index into urls. The
				// listener field is read at click time, so setMyOnItemClickListener may be called
				// after start.
				image.setOnClickListener(v -> listener.onItemClick(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		// Clears the dots of an earlier start so that child i stays the dot of page i, which
		// onPageSelected relies on.
		dots.removeAllViews();
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++)
		{
			ImageView dot = new ImageView(context);
			dot.setPadding(pad, 0, pad, 0);
			// Only the first dot starts focused, matching page 0.
			dot.setImageResource(i == 0 ? focusedId : normalId);
			dots.addView(dot);
		}
		setOnPageChangeListener(new SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int page)
			{
				for (int i = 0; i < count; i++)
				{
					((ImageView) dots.getChildAt(i)).setImageResource(i == page ? focusedId : normalId);
				}
			}
		});
		// Drops a cycle left by an earlier start, so calling start again does not run two timers
		// at once.
		removeCallbacks(next);
		// A single image has nothing to turn to, so no timer is posted for it.
		if (count > 1)
		{
			postDelayed(next, interval);
		}
	}

	public void setMyOnItemClickListener(BannerOnItemClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Removes the pending turn so the runnable stops reposting itself once the view leaves the
		// window.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
