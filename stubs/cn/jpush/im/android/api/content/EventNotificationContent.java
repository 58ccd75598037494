// Stands in for cn.jpush.im.android.api.content.EventNotificationContent (the IM SDK's group event
// content, served by no registry): keeps the kind of event, its group and the users it is about.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationContent extends MessageContent {

    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit
    }

    protected long groupId;
    protected EventNotificationType eventNotificationType;
    protected List<String> userNames = new ArrayList<String>();
    protected List<String> nicknames = new ArrayList<String>();

    public EventNotificationContent() {
    }

    protected EventNotificationContent(long groupId, EventNotificationType type, List<String> userNames,
            List<String> nicknames) {
        this.groupId = groupId;
        this.eventNotificationType = type;
        if (userNames != null) {
            this.userNames.addAll(userNames);
        }
        if (nicknames != null) {
            this.nicknames.addAll(nicknames);
        }
    }

    public List<String> getUserNames() {
        return userNames;
    }

    public List<String> getNicknames() {
        return nicknames;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
