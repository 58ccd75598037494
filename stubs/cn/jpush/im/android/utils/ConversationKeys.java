// Stands in for cn.jpush.im.android.utils.ConversationKeys (the IM SDK's reading of conversation
// keys, served by no registry): the type and the target id of a KeyUtils key.
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.enums.ConversationType;

public final class ConversationKeys {
    private ConversationKeys() {
    }

    public static ConversationType typeOf(String key) {
        return ConversationType.valueOf(key.substring(0, key.indexOf(':')));
    }

    public static String targetOf(String key) {
        return key.substring(key.indexOf(':') + 1);
    }
}
