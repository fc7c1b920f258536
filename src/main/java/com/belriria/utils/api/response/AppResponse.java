package com.belriria.utils.api.response;

/**
 * The backend's answer: status 1 = OK, 2 = token invalid, anything else a failure whose msg is
 * shown. data is the JSON text of the answer's data node (a string node gives its plain value).
 */
public class AppResponse
{
	private final int status;
	private final String msg;
	private final String data;

	public AppResponse(int status, String msg, String data)
	{
		this.status = status;
		this.msg = msg;
		this.data = data;
	}

	public int getStatus()
	{
		return status;
	}

	public String getMsg()
	{
		return msg;
	}

	public String getData()
	{
		return data;
	}
}
