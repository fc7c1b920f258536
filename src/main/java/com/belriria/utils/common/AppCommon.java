package com.belriria.utils.common;

import android.widget.Toast;

import com.belriria.utils.application.AppCore;

import java.math.BigDecimal;

public class AppCommon
{
	private static final AppCommon instance = new AppCommon();

	public static AppCommon getInstance()
	{
		return instance;
	}

	/** Cents to yuan as a plain decimal with two places ("12345" → "123.45"); bad input gives "0.00". */
	public String fenToYuan(String fen)
	{
		try
		{
			return new BigDecimal(fen.trim()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN)
			        .toPlainString();
		}
		catch (RuntimeException e)
		{
			return "0.00";
		}
	}

	/** A short toast; a null message shows nothing. */
	public void toast(String msg)
	{
		if (msg != null)
		{
			Toast.makeText(AppCore.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** Screen height in pixels. */
	public int getScreenHeight()
	{
		return AppCore.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
