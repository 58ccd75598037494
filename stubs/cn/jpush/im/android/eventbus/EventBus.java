// Stands in for cn.jpush.im.android.eventbus.EventBus (the IM SDK's renamed copy of EventBus,
// served by no registry): hands on to a bus of the served org.greenrobot:eventbus, on which
// subscribers register with @org.greenrobot.eventbus.Subscribe methods.
package cn.jpush.im.android.eventbus;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    /**
     * Unlike greenrobot's default bus, posts nobody subscribes to are not logged.
     */
    private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.builder()
            .logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
