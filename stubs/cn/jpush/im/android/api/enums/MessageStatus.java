// Stands in for cn.jpush.im.android.api.enums.MessageStatus (the IM SDK's message states, served
// by no registry).
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_going, receive_success, receive_fail
}
