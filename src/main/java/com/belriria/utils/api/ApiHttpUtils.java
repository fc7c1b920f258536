/*
 * doPost hands the work to a shared cached thread pool; post builds the URL through resolveUrl,
 * sends the request and turns the JSON reply into an AppResponse, and a main-looper Handler
 * delivers it to the callback. An IOException while connecting or reading, and a RuntimeException
 * while parsing, each become a status-0 response with a message and data "null".
 */
package com.belriria.utils.api;

import android.os.Handler;
import android.os.Looper;

import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts to the backend: the parameters go as a UTF-8 query string with an empty body, on a
 * background thread, and the answer reaches the callback on the main thread.
 */
public class ApiHttpUtils
{
	private static final ApiHttpUtils instance = new ApiHttpUtils();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static ApiHttpUtils getInstance()
	{
		return instance;
	}

	/**
	 * The single setting: when the system property jincao.server is set (e.g.
	 * http://127.0.0.1:18080), a URL on the fixed hosts http://203.0.113.10/ or http://203.0.113.1/
	 * goes to that server instead. Every request, upload and image load passes through here.
	 */
	public static String resolveUrl(String url)
	{
		String server = System.getProperty("jincao.server");
		if (server != null && url != null)
		{
			for (String host : new String[] { "http://203.0.113.10/", "http://203.0.113.1/" })
			{
				if (url.startsWith(host))
				{
					// The substring starts at host.length() - 1 to keep the host's trailing slash,
					// so a fixed-host URL ending in "api/login" becomes the server plus
					// "/api/login".
					return server + url.substring(host.length() - 1);
				}
			}
		}
		return url;
	}

	public void doPost(final String url, final RequestParams params, final IOAuthCallBack callBack)
	{
		executor.execute(() -> {
			final AppResponse response = post(url, params);
			new Handler(Looper.getMainLooper()).post(() -> callBack.getIOAuthCallBack(response));
		});
	}

	private AppResponse post(String url, RequestParams params)
	{
		String body;
		try
		{
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> pair : params.getQueryStringParams())
			{
				// Keys and values are form-encoded in UTF-8 and a null value becomes empty, so "a
				// b" is sent as "a+b".
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getKey(), "UTF-8"))
				        .append('=').append(pair.getValue() == null ? "" : URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl(url) + (query.length() > 0 ? "?" + query : ""))
			        .openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Closing the output stream with nothing written sends the POST with an empty body;
			// the parameters travel only in the query string.
			conn.getOutputStream().close();
			// An HTTP error status makes getInputStream throw an IOException, so it is reported as
			// a network failure.
			try (InputStream in = conn.getInputStream())
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
				{
					out.write(buf, 0, n);
				}
				body = new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
			finally
			{
				conn.disconnect();
			}
		}
		catch (IOException e)
		{
			return new AppResponse(0, "网络连接失败，请检查网络后重试", "null");
		}
		try
		{
			// A body that is not a JSON object, or lacks status, throws a RuntimeException caught
			// below.
			JsonObject json = JsonParser.parseString(body).getAsJsonObject();
			JsonElement msg = json.get("msg");
			JsonElement data = json.get("data");
			// A string data node gives its unquoted value, an object or array its JSON text, and a
			// missing or null node the text "null".
			return new AppResponse(json.get("status").getAsInt(),
			        msg == null || msg.isJsonNull() ? null : msg.getAsString(),
			        data == null || data.isJsonNull() ? "null"
			                : data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() ? data.getAsString()
			                        : data.toString());
		}
		catch (RuntimeException e)
		{
			return new AppResponse(0, "服务器返回数据异常，请稍后重试", "null");
		}
	}
}
