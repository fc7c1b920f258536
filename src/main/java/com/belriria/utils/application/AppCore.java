/*
 * onCreate stores the instance for the static getInstance and empties AppManager's stack, so
 * openActivity starts screens from activities tracked since then. getSetting wraps the private
 * "setting" preferences file, created on first use, and Setting writes each change with apply,
 * which saves in the background.
 */
package com.belriria.utils.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.belriria.utils.manager.AppManager;

/** Base of the app's Application: the settings store and opening screens. */
public class AppCore extends Application
{
	private static AppCore instance;
	private Setting setting;

	public static AppCore getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		AppManager.getInstance().clear();
	}

	public Setting getSetting()
	{
		if (setting == null)
		{
			setting = new Setting(getSharedPreferences("setting", Context.MODE_PRIVATE));
		}
		return setting;
	}

	public void openActivity(Class<?> cls)
	{
		openActivity(cls, null);
	}

	/** Starts cls with the bundle as extras, from the top activity, or as a new task when there is none. */
	public void openActivity(Class<?> cls, Bundle bundle)
	{
		Activity top = AppManager.getInstance().currentActivity();
		Intent intent = new Intent(this, cls);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		// Starting from an activity keeps the new screen in its task; the application context has
		// no task, so Android requires FLAG_ACTIVITY_NEW_TASK there.
		if (top != null)
		{
			top.startActivity(intent);
		}
		else
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public void openTip(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as openTip but shown for the long duration.
	 */
	public void openErrorTip(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** Persistent key/value settings; putString(key, null) removes the key. */
	public static class Setting
	{
		private final SharedPreferences preferences;

		Setting(SharedPreferences preferences)
		{
			this.preferences = preferences;
		}

		public String getString(String key, String defValue)
		{
			return preferences.getString(key, defValue);
		}

		public void putString(String key, String value)
		{
			// apply returns at once, and the new value is readable at once through the same
			// preferences.
			preferences.edit().putString(key, value).apply();
		}

		public int getInt(String key, int defValue)
		{
			return preferences.getInt(key, defValue);
		}

		public void putInt(String key, int value)
		{
			preferences.edit().putInt(key, value).apply();
		}

		public boolean getBoolean(String key, boolean defValue)
		{
			return preferences.getBoolean(key, defValue);
		}

		public void putBoolean(String key, boolean value)
		{
			preferences.edit().putBoolean(key, value).apply();
		}
	}
}
