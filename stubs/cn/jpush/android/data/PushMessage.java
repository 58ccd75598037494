// Stands in for cn.jpush.android.data.PushMessage (the push SDK's received message, served by no
// registry): keeps its content and ids; pending until processed.
package cn.jpush.android.data;

public class PushMessage {
    public String content;
    public String messageId;
    public String extra;
    public String appId;
    public boolean pending = true;
    public boolean processed;
}
