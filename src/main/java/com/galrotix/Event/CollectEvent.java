/*
 * Event holding the id of an item to collect and its category, both public strings.
 */
package com.galrotix.Event;

/*
收藏的通讯事件
 */
public class CollectEvent {
    /**
     * 需要收藏产品的id
     */
    public String id;
    /**
     * 收藏的类别
     */
    public String strType;

    public CollectEvent(String id, String strType) {
        this.id = id;
        this.strType = strType;
    }
}
