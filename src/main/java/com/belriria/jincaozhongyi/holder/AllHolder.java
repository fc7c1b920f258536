/*
 * Plain holder of the single name TextView of one row.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.TextView;

/**
 * 病例分类、病例列表行
 */
public class AllHolder {
	public TextView tv_name;
}
