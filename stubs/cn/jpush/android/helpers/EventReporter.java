// Stands in for cn.jpush.android.helpers.EventReporter (the push SDK's report of events to its
// statistics server, served by no registry). That server can't be had: the reports are kept, in
// order, as "<message id>:<code>" or the package report's text.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.PackageReport;

import java.util.ArrayList;
import java.util.List;

public final class EventReporter {
    private static final List<String> reports = new ArrayList<String>();

    private EventReporter() {
    }

    public static synchronized void report(Context context, PackageReport report) {
        reports.add(String.valueOf(report));
    }

    public static synchronized void report(String messageId, int code, String data, Context context) {
        reports.add(messageId + ":" + code);
    }

    public static void reportEvent(String messageId, int code, String data, Context context) {
        report(messageId, code, data, context);
    }

    public static synchronized List<String> getReports() {
        return new ArrayList<String>(reports);
    }
}
