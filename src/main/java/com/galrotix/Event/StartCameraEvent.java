/*
 * Marker event type; no code here sets its one int field.
 */
package com.galrotix.Event;

public class StartCameraEvent {
    int nEvent;
}
