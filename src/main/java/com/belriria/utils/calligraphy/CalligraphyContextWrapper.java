package com.belriria.utils.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

/** Wraps an activity's base context for custom fonts; the app ships no font, so views keep the system one. */
public class CalligraphyContextWrapper
{
	public static ContextWrapper wrap(Context base)
	{
		return new ContextWrapper(base);
	}
}
