package com.belriria.utils.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's activities, in the order they were created. Killing an activity finishes
 * it and takes it off the stack.
 */
public class AppManager
{
	private static final AppManager instance = new AppManager();
	private final List<Activity> activityStack = new ArrayList<>();

	public static AppManager getInstance()
	{
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activityStack.add(activity);
	}

	/** Takes an activity off the stack without finishing it (it is finished or destroyed already). */
	public void removeActivity(Activity activity)
	{
		activityStack.remove(activity);
	}

	/** Forgets every activity: a new application process starts with none. */
	public void clear()
	{
		activityStack.clear();
	}

	/** The most recently created activity that is not finishing, or null. */
	public Activity currentActivity()
	{
		for (int i = activityStack.size() - 1; i >= 0; i--)
		{
			if (!activityStack.get(i).isFinishing())
			{
				return activityStack.get(i);
			}
		}
		return null;
	}

	public void killTopActivity()
	{
		Activity activity = currentActivity();
		if (activity != null)
		{
			killActivity(activity);
		}
	}

	public void killActivity(Activity activity)
	{
		activityStack.remove(activity);
		activity.finish();
	}

	/** Finishes every tracked instance of the class. */
	public void killActivity(Class<?> cls)
	{
		for (Activity activity : new ArrayList<>(activityStack))
		{
			if (activity.getClass().equals(cls))
			{
				killActivity(activity);
			}
		}
	}

	/** 去除所有的activity 到登录界面: finishes every activity whose class is not cls. */
	public void killAllToLoginActivity(Class<?> cls)
	{
		for (Activity activity : new ArrayList<>(activityStack))
		{
			if (activity.getClass() != cls)
			{
				killActivity(activity);
			}
		}
	}

	public Activity getActivityByClass(Class<?> cls)
	{
		for (Activity activity : activityStack)
		{
			if (activity.getClass().equals(cls))
			{
				return activity;
			}
		}
		return null;
	}

	/** Finishes every activity, which leaves the app. */
	public void AppExit(Context context)
	{
		killAllToLoginActivity(null); // every class differs from null
	}
}
