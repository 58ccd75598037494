// Stands in for cn.jpush.im.android.api.enums.ContentType (the IM SDK's message content kinds,
// served by no registry).
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, custom, eventNotification, unknown
}
