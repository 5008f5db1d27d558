/*
 * Base for the POST wrappers. It keeps the method, the URL and both Volley listeners, and each
 * subclass builds its Volley Request from them in createRequest.
 */
package com.velmemex.tuopuapplication.protocol;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class HttpRequest {

	int requestType;
	String url;
	Response.Listener listener;
	Response.ErrorListener errorListener;

	public HttpRequest(int requestType, String httpUrl, Response.Listener listener,
			Response.ErrorListener errorListener) {
		this.requestType = requestType;
		this.url = httpUrl;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	public abstract Request createRequest();

}
