package com.velmemex.tuopuapplication.protocol;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Map格式，post方式，可以提交参数
 */
public class NormalPostRequest extends HttpRequest {

	private Map<String, Object> param;

	public NormalPostRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);
	}

	public void setParam(Map<String, Object> param) {
		this.param = param;
	}

	@Override
	public Request createRequest() {
		// Null until setParam is given a map; the map is posted as form fields, each value as its
		// text, and the reply is parsed as JSON.
		return param == null ? null : new MyJsonRequest(url, listener,
				errorListener, asText(param));
	}

	/** Volley encodes the form body from strings, so a number or other value goes as its text. */
	private static Map<String, String> asText(Map<String, Object> param) {
		Map<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : param.entrySet())
			form.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
		return form;
	}
}
