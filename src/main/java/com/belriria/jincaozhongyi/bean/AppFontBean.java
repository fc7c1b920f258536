package com.belriria.jincaozhongyi.bean;

/**
 * 字体设置预览的一条消息: its text and whether it is the user's own
 */
public class AppFontBean {

	private String message;

	private boolean my;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isMy() {
		return my;
	}

	public void setMy(boolean my) {
		this.my = my;
	}
}
