// Stands in for cn.jpush.im.android.utils.KeyUtils (the IM SDK's conversation keys, served by no
// registry): a key is "<type>:<target id>".
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.enums.ConversationType;

public final class KeyUtils {
    private KeyUtils() {
    }

    public static String createConversationKey(ConversationType type, String targetId) {
        if (type == null || targetId == null) {
            return null;
        }
        return type.name() + ":" + targetId;
    }
}
