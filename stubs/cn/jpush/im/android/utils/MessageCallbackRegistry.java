// Stands in for cn.jpush.im.android.utils.MessageCallbackRegistry (the IM SDK's callbacks of the
// messages being sent, served by no registry): keeps them per message.
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageCallbackRegistry {
    private static final Map<String, BasicCallback> completion = new ConcurrentHashMap<String, BasicCallback>();
    private static final Map<String, ProgressUpdateCallback> progress = new ConcurrentHashMap<String, ProgressUpdateCallback>();

    private MessageCallbackRegistry() {
    }

    private static String key(ConversationType type, String targetId, int id) {
        return KeyUtils.createConversationKey(type, targetId) + "#" + id;
    }

    public static void registerCompletionCallback(ConversationType type, String targetId, int id, BasicCallback callback) {
        completion.put(key(type, targetId, id), callback);
    }

    public static BasicCallback getCompletionCallback(ConversationType type, String targetId, int id) {
        return completion.get(key(type, targetId, id));
    }

    public static ProgressUpdateCallback getProgressCallback(ConversationType type, String targetId, int id) {
        return progress.get(key(type, targetId, id));
    }

    public static void removeCallbacks(ConversationType type, String targetId, int id) {
        completion.remove(key(type, targetId, id));
        progress.remove(key(type, targetId, id));
    }
}
