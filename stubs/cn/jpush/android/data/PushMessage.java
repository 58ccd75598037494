// Stands in for cn.jpush.android.data.PushMessage (the push SDK's received message, served by no
// registry): keeps its content and ids, and for a custom message its title; pending until processed.
package cn.jpush.android.data;

public class PushMessage {
    public String content;
    public String messageId;
    public String extra;
    public String appId;
    public String title;
    public boolean custom;
    public boolean pending = true;
    public boolean processed;
}
