/*
 * Empty event type; its class alone identifies it.
 */
package com.galrotix.Event;

public class UploadUserHeaderEvent {
}
