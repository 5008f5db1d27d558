// Stand-in for the UCS SDK's com.yzx.api.UCSCall: the stand-in places and receives no calls.
package com.yzx.api;

import com.yzx.listenerInterface.CallStateListener;

public class UCSCall {

	public static void addCallStateListener(CallStateListener listener) {
	}
}
