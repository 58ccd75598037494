/*
 * Event carrying an int code and a text string, both set by the constructor.
 */
package com.galrotix.Event;

public class MySearchEvent {
    public int nEvent;
    public String content;

    public MySearchEvent(int nEvent, String content) {
        this.nEvent = nEvent;
        this.content = content;
    }
}
