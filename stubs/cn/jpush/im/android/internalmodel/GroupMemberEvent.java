// Stands in for cn.jpush.im.android.internalmodel.GroupMemberEvent (the IM SDK's stored group
// member event, served by no registry): keeps the group, event id, kind, users and their names.
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.EventNotificationContent;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberEvent extends EventNotificationContent {
    private long eventId;
    private List<Long> userIds = new ArrayList<Long>();

    public GroupMemberEvent(long groupId, long eventId, EventNotificationType type, List<String> userNames,
            List<Long> userIds, List<String> nicknames) {
        super(groupId, type, userNames, nicknames);
        this.eventId = eventId;
        if (userIds != null) {
            this.userIds.addAll(userIds);
        }
    }

    public long getEventId() {
        return eventId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }
}
