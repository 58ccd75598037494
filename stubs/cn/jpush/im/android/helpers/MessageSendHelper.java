// Stands in for cn.jpush.im.android.helpers.MessageSendHelper (the IM SDK's queue of messages
// being sent, served by no registry). No message is sent without the IM server, so none is in
// flight when a send finishes.
package cn.jpush.im.android.helpers;

import cn.jpush.im.android.api.enums.ConversationType;

public final class MessageSendHelper {
    private MessageSendHelper() {
    }

    public static void onSendFinished(ConversationType type, String targetId, int id) {
    }
}
