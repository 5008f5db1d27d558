/*
 * Holds five broadcast action strings, each the package name plus a suffix. An IntentFilter must
 * use exactly the same string for a receiver to match a broadcast sent with it.
 */
package com.velmemex.tuopuapplication.action;

/**
 * 连接服务发出的广播
 */
public class UIDfineAction {
	public static final String ACTION = "com.velmemex.tuopuapplication.ACTION";
	public static final String ACTION_MSG = "com.velmemex.tuopuapplication.ACTION_MSG";
	public static final String ACTION_SEND_FILE_PROGRESS = "com.velmemex.tuopuapplication.ACTION_SEND_FILE_PROGRESS";
	public static final String ACTION_TCP_LOGIN_CLIENT_RESPONSE = "com.velmemex.tuopuapplication.ACTION_TCP_LOGIN_CLIENT_RESPONSE";
	public static final String ACTION_LOGOUT = "com.velmemex.tuopuapplication.ACTION_LOGOUT";
}
