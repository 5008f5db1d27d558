/*
 * Turns a Volley error into a message for the user. getMessage checks for a timeout, then for
 * server or auth failures, then for network failures, and falls back to a generic string. For
 * server and auth failures, handleServerError looks at the HTTP status. For 401, 404 and 422 it
 * reads the body as a JSON object of strings and uses its "error" entry.
 */
package com.velmemex.tuopuapplication.protocol;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmemex.tuopuapplication.R;

import java.util.Map;

/**
 * 错误消息帮助类
 *
 */
public class ErrorHelper {

	public static String getMessage(Object error, Context context) {
		// A timeout is reported as the server being down, not as a lost connection.
		if (error instanceof TimeoutError) {
			return context.getResources().getString(
					R.string.generic_server_down);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.no_internet);
		} else {
			return context.getResources().getString(R.string.generic_error);
		}
	}

	/**
	 * 是否是网络连接出现问题
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError)
				|| (error instanceof NoConnectionError);
	}

	/**
	 * 是否是服务器出现问题
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError)
				|| (error instanceof AuthFailureError);
	}

	private static String handleServerError(Object err, Context context) {
		// The cast holds because isServerProblem only lets ServerError and AuthFailureError
		// through, and both are VolleyError subclasses.
		VolleyError error = (VolleyError) err;
		String res;
		NetworkResponse response = error.networkResponse;
		// With no network response at all, the generic error text is returned.
		if (response != null) {
			switch (response.statusCode) {
			case 404:
			case 422:
			case 401:
				try {
					// 服务器返回来的错误消息
					String result = new String(response.data);
					// Example: a body of {"error":"bad token"} yields "bad token"; a body without
					// that key, or one that does not parse into a string map, falls back to the
					// error's own message.
					Map<String, String> map = new Gson().fromJson(result,
							new TypeToken<Map<String, String>>() {
							}.getType());
					if (map != null && map.containsKey("error")) {
						res = map.get("error");
					} else
						res = error.getMessage();
				} catch (Exception e) {
					e.printStackTrace();
					res = error.getMessage();
				}
				break;
			// Any other status, such as 500, gives the server-down text.
			default:
				res = context.getResources().getString(
						R.string.generic_server_down);
				break;
			}

		} else
			res = context.getResources().getString(R.string.generic_error);
		return res;
	}

}
