/*
 * Event carrying a token string, replaced by the constructor argument, which may be null.
 */
package com.galrotix.Event;

public class WXBindPhoneEvent {
    private String token = "";

    public WXBindPhoneEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
