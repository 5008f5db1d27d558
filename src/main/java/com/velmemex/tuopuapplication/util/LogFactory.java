/*
 * Builds a new CommonLog for the given tag on every call, without caching.
 */
package com.velmemex.tuopuapplication.util;

/**
 * 日志工厂，按标签创建日志对象
 */
public class LogFactory {
	public static CommonLog createLog(String tag) {
		return new CommonLog(tag);
	}
}
