package com.belriria.utils.api;

import com.google.gson.Gson;

/** The one Gson the app shares: plain field mapping, enums by name. */
public class GsonUtils
{
	private static final Gson gson = new Gson();

	public static Gson getInstance()
	{
		return gson;
	}
}
