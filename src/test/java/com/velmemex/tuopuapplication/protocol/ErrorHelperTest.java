/*
 * Checks which text ErrorHelper.getMessage gives for a Volley failure or for any other object. A
 * server's JSON error field is shown for a 404 or 401 reply. A 500 reply gives the
 * connection-failed text whatever its body says, and so does a timeout. Connection and network
 * failures give the offline text, and the other cases give the generic one.
 */
package com.velmemex.tuopuapplication.protocol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** ErrorHelper.getMessage: which text a failed request shows. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a reply with the given status and a UTF-8 body, with null for the headers.
	 */
	private static NetworkResponse response(int status, String body) {
		return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), null, false);
	}

	private String message(Object error) {
		return ErrorHelper.getMessage(error, context);
	}

	@Test
	public void statusesAndFailuresMapToTheirTexts() {
		String down = "服务器连接失败，请稍后再试", generic = "出错了，请稍后再试", offline = "网络连接不可用，请检查网络设置";
		assertEquals("没有这个接口", message(new ServerError(response(404, "{\"error\":\"没有这个接口\"}"))));
		assertEquals("请重新登录", message(new AuthFailureError(response(401, "{\"error\":\"请重新登录\"}"))));
		// A 422 reply with no error key, or with a body that is not JSON, falls back to the
		// exception's own message rather than to a fixed text.
		ServerError noKey = new ServerError(response(422, "{\"info\":\"x\"}"));
		assertEquals(noKey.getMessage(), message(noKey));
		ServerError notJson = new ServerError(response(422, "<html>"));
		assertEquals(notJson.getMessage(), message(notJson));
		assertEquals(down, message(new ServerError(response(500, "{\"error\":\"boom\"}"))));
		// A ServerError with no response gives the generic text, not the connection-failed text
		// that a 500 reply gives.
		assertEquals(generic, message(new ServerError()));
		assertEquals(down, message(new TimeoutError()));
		assertEquals(offline, message(new NoConnectionError()));
		assertEquals(offline, message(new NetworkError()));
		assertEquals(generic, message(new ParseError()));
		assertEquals(generic, message(new VolleyError("x")));
		assertEquals(generic, message("not an error"));
	}
}
