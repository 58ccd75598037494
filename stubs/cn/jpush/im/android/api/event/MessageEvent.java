// Stands in for cn.jpush.im.android.api.event.MessageEvent (the IM SDK's event for a received
// message, served by no registry): keeps the message.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
