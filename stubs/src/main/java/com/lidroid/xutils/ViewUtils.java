// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: view and event injection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils
{
	/**
	 * Applies the annotations of the activity's own class: @ContentView sets the layout, each
	 * @ViewInject field (any visibility, static too) gets its view, and each @OnClick method m(View)
	 * becomes the click listener of its views. Ids missing from the layout are skipped.
	 */
	public static void inject(final Activity activity)
	{
		Class<?> cls = activity.getClass();
		ContentView contentView = cls.getAnnotation(ContentView.class);
		if (contentView != null)
		{
			activity.setContentView(contentView.value());
		}
		try
		{
			for (Field field : cls.getDeclaredFields())
			{
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View view = inject == null ? null : activity.findViewById(inject.value());
				if (view != null)
				{
					field.setAccessible(true);
					field.set(activity, view);
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
		for (final Method method : cls.getDeclaredMethods())
		{
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null)
			{
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value())
			{
				View view = activity.findViewById(id);
				if (view != null)
				{
					view.setOnClickListener(v -> invoke(method, activity, v));
				}
			}
		}
	}

	private static void invoke(Method method, Object target, View view)
	{
		try
		{
			method.invoke(target, view);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof RuntimeException)
			{
				throw (RuntimeException) e.getCause();
			}
			throw new RuntimeException(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
}
