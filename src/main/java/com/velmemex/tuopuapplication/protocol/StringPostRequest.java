/*
 * Wraps a POST whose form fields come from a string map, with the reply delivered as a string.
 */
package com.velmemex.tuopuapplication.protocol;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 字符串转为byte[]格式，post方式提交参数
 */
public class StringPostRequest extends HttpRequest {

	public Map<String, String> params;

	public StringPostRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);
	}

	public void setParam(Map<String, String> param) {
		params = param;
	}

	@Override
	public Request createRequest() {
		// Returns null until setParam has supplied a map. The anonymous StringRequest reads the
		// field only when Volley builds the body, so a later setParam still changes what is sent.
		return params == null ? null : new StringRequest(requestType, url,
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return StringPostRequest.this.params;
			}
		};
	}

}
