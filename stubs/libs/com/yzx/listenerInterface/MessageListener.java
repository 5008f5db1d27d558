// Stand-in for the UCS SDK's com.yzx.listenerInterface.MessageListener: IM message events.
package com.yzx.listenerInterface;

import com.reason.UcsReason;
import com.yzx.tcp.packet.UcsMessage;

import java.util.ArrayList;

public interface MessageListener {

	void onSendUcsMessage(UcsReason reason, UcsMessage message);

	void onReceiveUcsMessage(UcsReason reason, UcsMessage message);

	void onSendFileProgress(int progress);

	void onDownloadAttachedProgress(String msgId, String filePath, int sizeNum, int sizeCount);

	void onUserState(ArrayList states);
}
