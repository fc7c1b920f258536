package com.belriria.utils.api.callback;

import com.belriria.utils.api.response.AppResponse;

/** Receives the answer of ApiHttpUtils.doPost on the main thread; the response is never null. */
public interface IOAuthCallBack
{
	void getIOAuthCallBack(AppResponse response);
}
