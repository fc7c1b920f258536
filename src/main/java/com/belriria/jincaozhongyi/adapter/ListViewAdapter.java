package com.belriria.jincaozhongyi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belriria.jincaozhongyi.interfaces.InitAdapterView;

import java.util.List;

/**
 * 通用列表适配器: shows the caller's own list (kept by reference, so changes to it appear after
 * notifyDataSetChanged) and lets the caller build each row.
 */
public class ListViewAdapter extends BaseAdapter {

	private final List<Object> list;
	private final InitAdapterView initAdapterView;

	public ListViewAdapter(List<Object> list, InitAdapterView initAdapterView) {
		this.list = list;
		this.initAdapterView = initAdapterView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initAdapterView.init(convertView, list.get(position), position);
	}
}
