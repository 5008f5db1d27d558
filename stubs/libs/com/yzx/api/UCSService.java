// Stand-in for the UCS SDK's com.yzx.api.UCSService (IM/call cloud connection): init reports a
// successful connection to every registered ConnectionListener; nothing goes over the network.
package com.yzx.api;

import android.content.Context;

import com.yzx.listenerInterface.ConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class UCSService {

	private static final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();

	public static void addConnectionListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public static void initAction(Context context) {
	}

	public static void init(Context context, boolean isPrint) {
		for (ConnectionListener listener : new ArrayList<ConnectionListener>(listeners)) {
			listener.onConnectionSuccessful();
		}
	}
}
