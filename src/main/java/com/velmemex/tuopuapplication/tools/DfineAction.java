/*
 * Holds the log tag used for connection and TCP messages.
 */
package com.velmemex.tuopuapplication.tools;

public class DfineAction {
	

	public static final String TAG_TCP = "TCP";

}
