// Stands in for cn.jpush.android.data.ActionPushTask (the push SDK's pushed file to download and
// open, served by no registry): keeps its fields.
package cn.jpush.android.data;

public class ActionPushTask extends PushTask {
    public String filePath;

    @Override
    public boolean isAction() {
        return true;
    }
}
