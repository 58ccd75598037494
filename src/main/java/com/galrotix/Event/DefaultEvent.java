/*
 * Event type with one unset int; the base activity and fragment subscribe to it with empty
 * handlers.
 */
package com.galrotix.Event;

public class DefaultEvent {
    int nEvent;
}
