// Stand-in for the UCS SDK's com.reason.UcsReason: a result code and its message.
package com.reason;

public class UcsReason {

	private int reason;
	private String msg = "";

	public int getReason() {
		return reason;
	}

	public String getMsg() {
		return msg;
	}
}
