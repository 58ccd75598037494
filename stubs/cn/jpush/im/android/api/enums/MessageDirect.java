// Stands in for cn.jpush.im.android.api.enums.MessageDirect (the IM SDK's message directions,
// served by no registry).
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
