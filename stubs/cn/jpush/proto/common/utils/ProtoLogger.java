// Stands in for cn.jpush.proto.common.utils.ProtoLogger (the push SDK's protocol log, served by
// no registry): writes to the Android log.
package cn.jpush.proto.common.utils;

import android.util.Log;

public final class ProtoLogger {
    private ProtoLogger() {
    }

    public static void log(String text) {
        Log.d("ProtoLogger", String.valueOf(text));
    }
}
