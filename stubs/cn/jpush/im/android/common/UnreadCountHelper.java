// Stands in for cn.jpush.im.android.common.UnreadCountHelper (the IM SDK's unread counter, served
// by no registry): counts the unread received messages of each conversation target.
package cn.jpush.im.android.common;

import android.content.Context;

import cn.jpush.im.android.api.model.Message;

import java.util.HashMap;
import java.util.Map;

public final class UnreadCountHelper {
    private static UnreadCountHelper instance;
    private final Map<String, Integer> unread = new HashMap<String, Integer>();

    private UnreadCountHelper() {
    }

    public static synchronized UnreadCountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadCountHelper();
        }
        return instance;
    }

    public synchronized void updateUnread(int appId, Message message) {
        Integer n = unread.get(message.getTargetID());
        unread.put(message.getTargetID(), n == null ? 1 : n + 1);
    }

    public synchronized void clearUnread(String targetId) {
        unread.remove(targetId);
    }
}
