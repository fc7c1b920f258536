/*
 * Plain holder of the name, number and time views of one row.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.TextView;

/**
 * 处方模板列表行
 */
public class RecipeHolder {
	public TextView tv_name, tv_no, tv_time;
}
