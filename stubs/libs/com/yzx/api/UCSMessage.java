// Stand-in for the UCS SDK's com.yzx.api.UCSMessage: the stand-in sends and receives no messages.
package com.yzx.api;

import com.yzx.listenerInterface.MessageListener;

public class UCSMessage {

	public static void addMessageListener(MessageListener listener) {
	}

	public static void addMessageType(int type) {
	}
}
