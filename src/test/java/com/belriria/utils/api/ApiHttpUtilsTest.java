/*
 * Tests that ApiHttpUtils.doPost sends a login request and hands its AppResponse to the callback
 * on the main looper. Each test goes through login, which posts the mobile and password
 * parameters, blocks in waitFor until the callback has stored a response, then returns it. The
 * stopped-server test stops the server before calling login.
 */
package com.belriria.utils.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.belriria.jincaozhongyi.AppTest;
import com.belriria.utils.api.response.AppResponse;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.RequestParams;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** ApiHttpUtils posting to the backend replacement, reached through the jincao.server setting. */
public class ApiHttpUtilsTest extends AppTest
{
	@Test
	public void loginIsPostedAndTheMemberHandedBackOnTheMainThread()
	{
		AppResponse response = login("123456");
		assertEquals(1, response.getStatus());
		assertEquals("M0001", JsonParser.parseString(response.getData()).getAsJsonObject().get("memberNo").getAsString());
	}

	@Test
	public void wrongPasswordGivesTheServersFailure()
	{
		AppResponse response = login("654321");
		assertEquals(0, response.getStatus());
		assertFalse(response.getMsg().isEmpty());
	}

	@Test
	public void stoppedServerGivesAFailureWithAMessage()
	{
		server.stop();
		AppResponse response = login("123456");
		// Only statuses 1 and 2 are ruled out, so any other status passes as the failure.
		assertFalse(response.getStatus() == 1 || response.getStatus() == 2);
		assertFalse(response.getMsg().isEmpty());
	}

	private AppResponse login(String password)
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", "13800000001");
		params.addQueryStringParameter("loginPwd", password);
		// The callback stores the response here, and waitFor polls it until it is non-null.
		AtomicReference<AppResponse> result = new AtomicReference<>();
		ApiHttpUtils.getInstance().doPost("http://203.0.113.10/jincaozhongyi/api/member/login", params, response -> {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			result.set(response);
		});
		waitFor(() -> result.get() != null);
		return result.get();
	}
}
