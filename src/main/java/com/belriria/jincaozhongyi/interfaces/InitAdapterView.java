/*
 * Callback that builds or fills the view of one list row from its item and position.
 */
package com.belriria.jincaozhongyi.interfaces;

import android.view.View;

/**
 * 列表行视图
 */
public interface InitAdapterView {
	View init(View convertView, Object object, int position);
}
