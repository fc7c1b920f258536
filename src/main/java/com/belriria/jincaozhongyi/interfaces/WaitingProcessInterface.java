/*
 * Contract for showing a progress dialog, with or without a message, and dismissing it.
 */
package com.belriria.jincaozhongyi.interfaces;

/**
 * 等待框
 */
public interface WaitingProcessInterface {
	void showProgressDialog();

	void showProgressDialog(CharSequence msg);

	void dismissProgressDialog();
}
