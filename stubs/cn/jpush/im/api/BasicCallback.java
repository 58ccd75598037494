// Stands in for cn.jpush.im.api.BasicCallback (the IM SDK's result callback, served by no
// registry): answered on the UI thread unless constructed with false.
package cn.jpush.im.api;

public abstract class BasicCallback {
    private final boolean runInUIThread;

    public BasicCallback() {
        this(true);
    }

    public BasicCallback(boolean runInUIThread) {
        this.runInUIThread = runInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage);

    public boolean isRunInUIThread() {
        return runInUIThread;
    }
}
