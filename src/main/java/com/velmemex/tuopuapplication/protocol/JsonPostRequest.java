/*
 * Wraps a POST whose body is a JSON object, and setParam must supply that object before
 * createRequest is called.
 */
package com.velmemex.tuopuapplication.protocol;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * json格式，post方式，可以提交参数
 */
public class JsonPostRequest extends HttpRequest {

	private JSONObject jsonObject;

	public JsonPostRequest(String httpUrl, Response.Listener listener,
			Response.ErrorListener error) {
		super(Request.Method.POST, httpUrl, listener, error);
	}

	public void setParam(JSONObject json) {
		jsonObject = json;
	}

	@Override
	public Request createRequest() {
		// Without a body this returns null, so callers must check the result before queueing it.
		return jsonObject == null ? null : new JsonObjectRequest(requestType,
				url, jsonObject, listener, errorListener);
	}
}
