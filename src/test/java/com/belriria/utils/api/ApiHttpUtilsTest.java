package com.belriria.utils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belriria.utils.api.response.AppResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ApiHttpUtils against a small login server on loopback, reached through the jincao.server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHttpUtilsTest
{
	private static final String LOGIN = "http://203.0.113.10/jincaozhongyi/api/member/login";
	private HttpServer server;
	private String method, query;

	@Before
	public void startServer() throws Exception
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/jincaozhongyi/api/member/login", exchange -> {
			method = exchange.getRequestMethod();
			query = exchange.getRequestURI().getQuery();
			String answer = query.contains("loginPwd=secret")
			        ? "{\"status\":1,\"msg\":\"登录成功\",\"data\":{\"memberNo\":\"M001\",\"memberName\":\"张三\"}}"
			        : "{\"status\":0,\"msg\":\"密码错误\",\"data\":null}";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("jincao.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer()
	{
		server.stop(0);
		System.clearProperty("jincao.server");
	}

	@Test
	public void loginIsPostedAndTheMemberHandedBackOnTheMainThread() throws Exception
	{
		AppResponse response = login("secret");
		assertEquals("POST", method);
		assertEquals("mobile=13800000000&loginPwd=secret", query);
		assertEquals(1, response.getStatus());
		JsonObject member = JsonParser.parseString(response.getData()).getAsJsonObject();
		assertEquals("M001", member.get("memberNo").getAsString());
		assertEquals("张三", member.get("memberName").getAsString());
	}

	@Test
	public void wrongPasswordGivesTheServersFailure() throws Exception
	{
		AppResponse response = login("wrong");
		assertEquals(0, response.getStatus());
		assertEquals("密码错误", response.getMsg());
		assertEquals("null", response.getData());
	}

	@Test
	public void stoppedServerGivesAFailureWithAMessage() throws Exception
	{
		server.stop(0);
		AppResponse response = login("secret");
		assertFalse(response.getStatus() == 1 || response.getStatus() == 2);
		assertFalse(response.getMsg().isEmpty());
	}

	/** Posts a login and runs the main looper until the callback has run there. */
	private AppResponse login(String password) throws InterruptedException
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", "13800000000");
		params.addQueryStringParameter("loginPwd", password);
		AtomicReference<AppResponse> result = new AtomicReference<>();
		ApiHttpUtils.getInstance().doPost(LOGIN, params, response -> {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			result.set(response);
		});
		for (int i = 0; i < 500 && result.get() == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(result.get());
		return result.get();
	}
}
