// Stands in for cn.jpush.im.android.helpers.RequestCache (the IM SDK's requests waiting for the
// server, served by no registry): the requests by session id.
package cn.jpush.im.android.helpers;

import android.content.Context;

import cn.jpush.im.android.SdkConfig;
import cn.jpush.proto.common.imcommands.BaseImCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RequestCache {
    public static final Map<Long, BaseImCommand> requests = new ConcurrentHashMap<Long, BaseImCommand>();

    private RequestCache() {
    }

    /** Ends the session: forgets the waiting requests and the logged-in user. */
    public static void clearSession(Context context) {
        requests.clear();
        SdkConfig.setSession(0, null);
    }
}
