/*
 * Forwards the three outcomes of an IM client connect attempt to a listener given at construction.
 * Calling release() drops that listener, so any outcome that arrives afterwards is ignored rather
 * than delivered to a stale receiver.
 */
package com.galrotix.regist;

import io.rong.imlib.RongIMClient;

public class RongIMConnectCallback extends RongIMClient.ConnectCallback {
    public interface ConnectCallbackListener {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(RongIMClient.ErrorCode errorCode);
    }

    private ConnectCallbackListener listener;

    public RongIMConnectCallback(ConnectCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * After this, every callback below becomes a no-op because each checks the listener for null
     * first.
     */
    public void release() {
        this.listener = null;
    }

    public void onTokenIncorrect() {
        if (this.listener != null) {
            this.listener.onTokenIncorrect();
        }
    }

    public void onSuccess(String userId) {
        if (this.listener != null) {
            this.listener.onSuccess(userId);
        }
    }

    public void onError(RongIMClient.ErrorCode errorCode) {
        if (this.listener != null) {
            this.listener.onError(errorCode);
        }
    }
}
