// Stand-in for the UCS SDK's com.yzx.listenerInterface.ConnectionListener: connection results.
package com.yzx.listenerInterface;

import com.reason.UcsReason;

public interface ConnectionListener {

	void onConnectionSuccessful();

	void onConnectionFailed(UcsReason reason);
}
