/*
 * A Volley request that posts a map as form fields and reads the reply as a JSON object. getParams
 * hands Volley the map given to the constructor, and parseNetworkResponse decodes the body into a
 * JSONObject. deliverResponse then passes that object to the listener. Parse failures go to the
 * error listener passed to the superclass.
 */
package com.velmemex.tuopuapplication.protocol;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承自Request,自定义的类Map传回json格式,传入参数为,接口，错误响应，传入需要提交的键值对
 *
 */
public class MyJsonRequest extends Request {
	private Response.Listener mListener;// 功能：监听服务器访问请求并返回响应

	/**
	 * Volley URL-encodes these entries into the POST body when it calls getParams.
	 */
	private Map mMap;

	public MyJsonRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener, Map map) {

		super(Request.Method.POST, url, errorListener);

		mListener = listener;

		mMap = map;

	}

	/**
	 * 传入的是提交的键值对
	 * 
	 * @see com.android.volley.Request#getParams()
	 * @return Map object containing post parameters
	 */
	@Override
	protected Map getParams() throws AuthFailureError {
		return mMap;
	}

	/**
	 * 返回一个 <code>Response</code> 对象，包含已解析的JSON数据，解析失败时返回包含ParseError的错误响应.
	 * 
	 * @see com.android.volley.Request#parseNetworkResponse(NetworkResponse)
	 * @param response
	 * @return
	 */
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {

		Response response1;
		try {
			// The charset comes from the Content-Type header; HttpHeaderParser falls back to
			// ISO-8859-1 when the header names none.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// parseCacheHeaders builds a cache entry from the response headers, so Volley's cache
			// can reuse the reply.
			response1 = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset and malformed JSON both become a ParseError, which Volley
			// delivers to the error listener instead of mListener.
			response1 = Response.error(new ParseError(e));
		} catch (JSONException je) {
			response1 = Response.error(new ParseError(je));
		}
		return response1;

	}

	/**
	 * 当响应返回结果后调用，用以传送响应的数据给请求的监听器.
	 * 
	 * @see com.android.volley.Request#deliverResponse(Object)
	 * @param onResponse
	 *            parsed by
	 *            {@link #parseNetworkResponse(NetworkResponse response)}
	 */
	@Override
	protected void deliverResponse(Object onResponse) {
		// Receives the JSONObject built in parseNetworkResponse.
		mListener.onResponse(onResponse);
	}
}
