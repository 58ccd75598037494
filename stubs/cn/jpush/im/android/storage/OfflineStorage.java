// Stands in for cn.jpush.im.android.storage.OfflineStorage (the IM SDK's store of group events
// that arrive before their conversation exists, served by no registry): keeps them per group.
package cn.jpush.im.android.storage;

import cn.jpush.im.android.internalmodel.EventNotificationImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfflineStorage {
    private static final Map<Long, List<EventNotificationImpl>> events = new HashMap<Long, List<EventNotificationImpl>>();

    private OfflineStorage() {
    }

    public static synchronized void storeOffline(long groupId, int timestamp, EventNotificationImpl event) {
        List<EventNotificationImpl> list = events.get(groupId);
        if (list == null) {
            list = new ArrayList<EventNotificationImpl>();
            events.put(groupId, list);
        }
        list.add(event);
    }
}
