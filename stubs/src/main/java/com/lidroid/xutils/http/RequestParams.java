// Stand-in for xUtils 2 (com.lidroid.xutils), which the registry does not serve: the parameters of a request.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams
{
	private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<>();

	public void addQueryStringParameter(String name, String value)
	{
		queryStringParams.add(new AbstractMap.SimpleEntry<>(name, value));
	}

	/** The query-string pairs in the order they were added (a value may be null). */
	public List<Map.Entry<String, String>> getQueryStringParams()
	{
		return queryStringParams;
	}
}
