/*
 * Plain holder of a comment row's text and its five star images.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 评价列表行
 */
public class CommentHolder {
	public TextView tv_content;
	public ImageView star1, star2, star3, star4, star5;
}
