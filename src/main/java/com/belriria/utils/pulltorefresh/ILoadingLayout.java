package com.belriria.utils.pulltorefresh;

/** The texts a pull-to-refresh label shows while pulled, once far enough to release, and while refreshing. */
public interface ILoadingLayout
{
	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
