/*
 * Empty event type with no fields; only its class carries meaning.
 */
package com.galrotix.Event;

/*
取消预约
 */
public class CancleReserveEvent {
    public CancleReserveEvent() {
    }
}
