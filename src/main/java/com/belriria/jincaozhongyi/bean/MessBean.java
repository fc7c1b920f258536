package com.belriria.jincaozhongyi.bean;

import com.belriria.jincaozhongyi.bean.app_ret.AppInformationListResponse;
import com.belriria.jincaozhongyi.util.AppCommonMethod;

/**
 * 消息: a message row with a sender name, an icon (drawable id) and a read flag. The content is
 * the article's; it extends AppInformationListResponse because a personal message opens
 * InfotmationDetailActivity, which reads the clicked row as that class.
 */
public class MessBean extends AppInformationListResponse {

	private static final long serialVersionUID = 1L;

	private String name;

	private int imagePath;

	private boolean read;

	public String getName() {
		return AppCommonMethod.getStringField(name);
	}

	public int getImagePath() {
		return imagePath;
	}

	public boolean isRead() {
		return read;
	}
}
