// Stand-in for the UCS SDK's com.yzx.listenerInterface.CallStateListener: voice/video call events.
package com.yzx.listenerInterface;

import com.reason.UcsReason;

public interface CallStateListener {

	void onDialFailed(String callId, UcsReason reason);

	void onIncomingCall(String callId, String callType, String callerNumber, String nickName, String userData);

	void onHangUp(String callId, UcsReason reason);

	void onAlerting(String callId);

	void onAnswer(String callId);

	void onCallBackSuccess();

	void onCameraCapture(String path);

	void onDTMF(int dtmfCode);

	void onNetWorkState(int state);
}
