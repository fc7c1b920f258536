/*
 * Plain holder of the four TextViews of one account-detail row.
 */
package com.belriria.jincaozhongyi.holder;

import android.widget.TextView;

/**
 * 账户明细列表行
 */
public class AccountDetailsHolder {
	public TextView tv_type, tv_amt, tv_time, tv_Status;
}
