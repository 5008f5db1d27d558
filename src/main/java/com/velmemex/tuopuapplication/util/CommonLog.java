/*
 * Wraps android.util.Log with a tag fixed at construction, offering only the debug and info
 * levels.
 */
package com.velmemex.tuopuapplication.util;

import android.util.Log;

/**
 * 带固定标签的日志
 */
public class CommonLog {
	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void i(String msg) {
		Log.i(tag, msg);
	}
}
