// Stands in for cn.jpush.im.android.api.enums.ConversationType (the IM SDK's conversation kinds,
// served by no registry).
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
