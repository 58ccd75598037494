// Stands in for cn.jpush.android.data.ApkPushTask (the push SDK's pushed app to download and
// install, served by no registry): keeps its fields.
package cn.jpush.android.data;

public class ApkPushTask extends PushTask {
    public String apkPath;
    public String packageName;
    public String targetPackage;
    public int targetVersion;
    public boolean autoInstall;
    public boolean showNotification;
    public boolean hasCustomMessage;
    public String customMessage;

    @Override
    public boolean isApk() {
        return true;
    }
}
