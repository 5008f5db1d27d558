/*
 * Background service that connects the UCS SDK to the app's UI through broadcasts. When created,
 * it registers itself for connection, call-state and message events and then initializes the SDK.
 * Connection results, sent and received messages, and file-send progress each become an Intent
 * broadcast. Call events arrive but are ignored. Since nothing can bind to it, it has to be
 * started.
 */
package com.velmemex.tuopuapplication.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.reason.UcsReason;
import com.velmemex.tuopuapplication.action.UIDfineAction;
import com.velmemex.tuopuapplication.tools.DfineAction;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSMessage;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.CallStateListener;
import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.MessageListener;
import com.yzx.tcp.packet.UcsMessage;
import com.yzx.tools.CustomLog;

import java.util.ArrayList;

public class ConnectionService extends Service implements ConnectionListener, MessageListener, CallStateListener {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only as a started service.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        // 通过连接服务接口来监听网络连接结果
        UCSService.addConnectionListener(this);
        /**
         * 监听通话状态和消息
         */
        UCSCall.addCallStateListener(this);
        UCSMessage.addMessageListener(this);
        UCSService.initAction(ConnectionService.this);
        UCSService.init(ConnectionService.this, true);
        UCSMessage.addMessageType(10);
        UCSMessage.addMessageType(20);
    }


    @Override
    public void onDownloadAttachedProgress(String arg0, String arg1, int arg2,
                                           int arg3) {

    }

    @Override
    public void onReceiveUcsMessage(UcsReason reason, UcsMessage message) {
        //收取消息
        reason.getReason();

        CustomLog.v("收消息:" + message.toJSON());
        // The broadcast has no extras, so receivers learn only that some message arrived, not what
        // it contains.
        sendBroadcast(new Intent(UIDfineAction.ACTION));
    }

    @Override
    public void onSendFileProgress(int progress) {
        CustomLog.d(DfineAction.TAG_TCP, "发送文件进度:" + progress);
        // The progress value is passed on unchanged under the "result" extra.
        sendBroadcast(new Intent(UIDfineAction.ACTION_SEND_FILE_PROGRESS).putExtra("result", progress));
    }

    @Override
    public void onSendUcsMessage(UcsReason reason, UcsMessage message) {
        //发送消息
        if (reason != null) {
            // When reason is null, nothing is logged or broadcast, so the UI never hears about
            // that send.
            CustomLog.v("消息发送:" + reason.getReason());
            sendBroadcast(new Intent(UIDfineAction.ACTION_MSG).putExtra("reason", reason.getReason()));
        }
    }

    /**
     * This callback and the empty ones after it exist only because the interfaces require them;
     * user-state and call events are dropped.
     */
    @Override
    public void onUserState(ArrayList arg0) {
    }

    @Override
    public void onAlerting(String arg0) {

    }

    @Override
    public void onAnswer(String arg0) {

    }

    @Override
    public void onCallBackSuccess() {

    }

    @Override
    public void onCameraCapture(String arg0) {

    }

    @Override
    public void onDTMF(int arg0) {

    }

    @Override
    public void onDialFailed(String arg0, UcsReason arg1) {

    }

    @Override
    public void onHangUp(String arg0, UcsReason arg1) {

    }

    @Override
    public void onIncomingCall(String arg0, String arg1, String arg2,
                               String arg3, String arg4) {
    }

    @Override
    public void onNetWorkState(int arg0) {

    }

    @Override
    public void onConnectionFailed(UcsReason reason) {
        if (reason.getMsg().length() > 0) {
            CustomLog.i(DfineAction.TAG_TCP, "CONNECTION_FAILED:" + reason.getMsg());
        }
        // Every failure reports result 1 on the login-response action, matching result 0 in
        // onConnectionSuccessful, and attaches the numeric reason.
        sendBroadcast(new Intent(UIDfineAction.ACTION_TCP_LOGIN_CLIENT_RESPONSE).putExtra("result", 1).putExtra("reason", reason.getReason()));
        // For codes 300505 and 300207, the UI receives both a failed-login broadcast and an
        // ACTION_LOGOUT broadcast.
        if (reason.getReason() == 300505 || reason.getReason() == 300207) {
            sendBroadcast(new Intent(UIDfineAction.ACTION_LOGOUT).putExtra("reason",reason.getReason()));
        }
    }

    @Override
    public void onConnectionSuccessful() {

        // Success carries no reason extra, so receivers tell the two outcomes apart only by
        // result.
        sendBroadcast(new Intent(UIDfineAction.ACTION_TCP_LOGIN_CLIENT_RESPONSE).putExtra("result", 0));
        CustomLog.i("CONNECTION_SUCCESS ... ");
    }

}
