// Stands in for cn.jpush.im.android.internalmodel.EventNotificationImpl (the IM SDK's group member
// event content, served by no registry): keeps the group, sender, kind, users and member names.
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.EventNotificationContent;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationImpl extends EventNotificationContent {
    private long sender;
    private List<String> groupMemberNames = new ArrayList<String>();

    public EventNotificationImpl(long groupId, long sender, EventNotificationType type,
            List<String> targets, List<String> targetNames, List<String> groupMemberNames) {
        super(groupId, type, targets, targetNames);
        this.sender = sender;
        if (groupMemberNames != null) {
            this.groupMemberNames.addAll(groupMemberNames);
        }
    }

    public List<String> getGroupMemberNames() {
        return groupMemberNames;
    }
}
