/*
 * Builds a vertical, centred panel holding a message and a retry button. It inserts the panel into
 * the list's parent next to the list and registers it as the list's empty view, so the list itself
 * switches between the two. The setters only store the three messages. A message reaches the panel
 * only when a show method runs, so a setter called after showLoading changes nothing on screen
 * until the next show call.
 */
package com.belriria.utils.widgets.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty view of a list, placed after the list in its parent: it shows while the list has no
 * items, with the loading, empty or error message; in the error state a button calls the listener.
 */
public class EmptyLayout
{
	private final TextView message;
	private final Button button;
	private String emptyMessage, loadingMessage, errorMessage;

	public EmptyLayout(Context context, AbsListView listView)
	{
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		button = new Button(context);
		button.setText("重新加载");
		button.setVisibility(View.GONE);
		view.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));
		view.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));
		ViewGroup parent = (ViewGroup) listView.getParent();
		// The panel takes the list's own layout params, so it fills the same space. The list must
		// already have a ViewGroup parent.
		parent.addView(view, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
		listView.setEmptyView(view);
	}

	public void setEmptyMessage(String emptyMessage)
	{
		this.emptyMessage = emptyMessage;
	}

	public void setLoadingMessage(String loadingMessage)
	{
		this.loadingMessage = loadingMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public void setErrorButtonClickListener(View.OnClickListener listener)
	{
		button.setOnClickListener(listener);
	}

	public void showEmpty()
	{
		show(emptyMessage, false);
	}

	public void showLoading()
	{
		show(loadingMessage, false);
	}

	public void showError()
	{
		show(errorMessage, true);
	}

	private void show(String text, boolean error)
	{
		message.setText(text);
		// The retry button shows only in the error state. Empty and loading hide it.
		button.setVisibility(error ? View.VISIBLE : View.GONE);
	}
}
