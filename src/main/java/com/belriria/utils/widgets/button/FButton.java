/*
 * Paints a Button with a two-state colour background: pressed shows each RGB channel at four
 * fifths of its value, any other state the colour itself.
 */
package com.belriria.utils.widgets.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat button: one solid colour, darker while pressed. Without an android:background in the
 * layout it starts green.
 */
public class FButton extends Button
{
	public FButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null)
		{
			setButtonColor(0xff3a9d5d);
		}
	}

	public void setButtonColor(int color)
	{
		StateListDrawable background = new StateListDrawable();
		// Alpha is kept. For 0xff3a9d5d the pressed colour is (46, 125, 74): 58*4/5, 157*4/5 and
		// 93*4/5 in integer division.
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.argb(
		        Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5)));
		// The empty state set matches every state. It must come after the pressed entry, because
		// the first matching entry wins.
		background.addState(new int[0], new ColorDrawable(color));
		setBackground(background);
	}
}
