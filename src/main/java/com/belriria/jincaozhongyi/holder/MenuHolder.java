/*
 * Plain holder of a menu row's icon and name views.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 侧边菜单列表行
 */
public class MenuHolder {
	public ImageView iv_image;
	public TextView tv_name;
}
