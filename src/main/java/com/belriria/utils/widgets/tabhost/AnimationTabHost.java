/*
 * Overrides tab switching to start the platform fade-in animation on the content of the newly
 * shown tab.
 */
package com.belriria.utils.widgets.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

/** A TabHost whose newly shown tab fades in. */
public class AnimationTabHost extends TabHost
{
	public AnimationTabHost(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setCurrentTab(int index)
	{
		int previous = getCurrentTab();
		super.setCurrentTab(index);
		// Choosing the tab already shown, or a tab with no content view, plays no fade.
		if (getCurrentView() != null && previous != getCurrentTab())
		{
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
	}
}
