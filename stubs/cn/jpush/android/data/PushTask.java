// Stands in for cn.jpush.android.data.PushTask (the push SDK's pushed message with something to
// download, served by no registry): keeps its fields and its download state.
package cn.jpush.android.data;

import java.io.Serializable;

public class PushTask implements Serializable {
    public String messageId;
    public String title;
    public String statusText;
    public String downloadUrl;
    public String resourcePath;
    public boolean resource;
    public boolean ring;
    public int downloadState;
    public boolean downloadFailed;
    public boolean downloadFinished;
    public boolean downloadSucceeded;
    public boolean installed;

    public boolean isApk() {
        return false;
    }

    public boolean isAction() {
        return false;
    }

    public boolean isResource() {
        return resource;
    }

    public boolean shouldRing() {
        return ring;
    }
}
