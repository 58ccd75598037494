/*
 * Event type without fields or arguments, so its class alone identifies it.
 */
package com.galrotix.Event;

/*
滚动广告，跳转参数
 */
public class HOMEspecialCommodityEvent {
    public HOMEspecialCommodityEvent() {
    }
}
