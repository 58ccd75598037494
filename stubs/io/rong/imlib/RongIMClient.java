// Stands in for io.rong.imlib.RongIMClient (RongCloud IM SDK, served by no registry): a plain
// stand-in. There is no IM server to check a token against: connect reports onTokenIncorrect for an
// empty token and otherwise connects, reporting onSuccess on the main thread after connect has
// returned. The connection status follows connect, disconnect and logout.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            UNCONNECTED,
            CONNECTING,
            CONNECTED,
            TOKEN_INCORRECT,
            DISCONNECTED,
            SIGN_OUT
        }
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient instance = new RongIMClient();

    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        instance.status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    instance.status = ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    callback.onTokenIncorrect();
                } else {
                    instance.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    // The token itself comes back as the user id, and onError never runs;
                    // RongCloud's client reports the id its server ties to the token.
                    callback.onSuccess(token);
                }
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        status = ConnectionStatusListener.ConnectionStatus.SIGN_OUT;
    }
}
