/*
 * Wraps a POST with no body: createRequest always builds a JsonObjectRequest with a null JSON
 * object, so no setParam step is needed here, unlike in the other wrappers.
 */
package com.velmemex.tuopuapplication.protocol;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class NullPostRequest extends HttpRequest {

	public NullPostRequest(String httpUrl, Response.Listener listener,
			Response.ErrorListener error) {
		super(Request.Method.POST, httpUrl, listener, error);
	}

	@Override
	public Request createRequest() {
		return new JsonObjectRequest(requestType,
				url, (JSONObject) null, listener, errorListener);
	}

}
