/*
 * Handles broadcasts for the push SDK and picks one branch by matching the intent action against
 * entries of the decoded string table. Startup-style actions start the service, either after
 * preparation and a delay or right away. Package add and remove broadcasts are reported, and an
 * added package is checked against a stored record. Other branches install an APK push task, parse
 * and process an incoming push message, show a toast or forward a callback to the app's own
 * receiver, and track connectivity. The connectivity branch keeps the process-wide
 * DownloadTask.isNetworkConnected flag current and requeues stalled downloads.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.SdkState;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.ApkPushTask;
import cn.jpush.android.data.PackageRecords;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.PushTask;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.helpers.MessageHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushUtils;
import cn.jpush.android.util.StartupUtils;
import cn.jpush.android.util.StringUtils;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public static PushTask pendingMessage = null;

    // XORs each char with a repeating five-value key
    private static String decode(String s) {
        // XOR undoes itself, so the same routine serves both ways. The key is chosen by index
        // modulo 5: for example, index 7 gives 7 % 5 = 2 and uses 126.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 115;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        // Interning makes equal decoded strings share one instance, so the table costs no more
        // memory than literals would.
        return new String(cs).intern();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent is logged and dropped before any extra is read.
        if (null == intent) {
            Logger.warn(STRINGS[13], STRINGS[40]);
            return;
        }

        String action = null;

        // If reading or logging the action fails, the broadcast is abandoned instead of falling
        // into the branches below.
        try {
            action = intent.getAction();
            Logger.debug(STRINGS[13], STRINGS[22] + action);
        } catch (NullPointerException e) {
            Logger.warn(STRINGS[13], STRINGS[35]);
            return;
        }

        // Until the SDK reports itself initialized for the application context, every action is
        // ignored silently, with no logging.
        if (!SdkState.isInitialized(context.getApplicationContext())) {
            return;
        }

        if (action.equals(STRINGS[19])) {
            StartupUtils.prepare(context);
            // The service start waits 500 ms after preparation, unlike the immediate start in the
            // branch further down.
            ServiceInterface.startServiceDelayed(context, 500);
        } else if (action.equals(STRINGS[38])) {
            String dataString = intent.getDataString();
            if (dataString == null) {
                Logger.warn(STRINGS[13], action + STRINGS[32]);
            } else if (dataString.trim().length() > 8 && dataString.startsWith(STRINGS[37])) {
                String pkgName = dataString.substring(8);
                // The stored record for the package holds the message id, then an expected value,
                // then an optional target.
                String record = PackageRecords.get(context, pkgName);
                // The install report is sent before the record is examined, so it goes out even
                // when the record is empty or its processing throws.
                EventReporter.report(context, PackageReport.fromAdded(pkgName));
                try {
                    if (!TextUtils.isEmpty(record)) {
                        String[] parts = record.split("");
                        if (parts.length > 0) {
                            String messageId = parts[0];
                            // Event 1002 is reported for the message id as soon as a record
                            // exists, whatever the check below finds.
                            EventReporter.reportEvent(messageId, 1002, null, context);
                            String expected;
                            if (parts.length >= 2) {
                                expected = parts[1];
                            } else {
                                expected = "";
                            }
                            String target = "";
                            if (parts.length >= 3) {
                                target = parts[2];
                            }
                            Logger.error();
                            // The check is skipped when the expected value equals the table
                            // sentinel. A failed check only adds event 1100, and handleInstalled
                            // still runs.
                            if (!expected.equals(STRINGS[14])
                                    && !PushUtils.checkPackage(context, pkgName, expected)) {
                                Logger.debug();
                                EventReporter.reportEvent(messageId, 1100, null, context);
                            }
                            // The target field takes priority, and the message id is the fallback
                            // when it is empty or absent.
                            PushApi.handleInstalled(context, StringUtils.isEmpty(target) ? messageId : target);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Logger.error();
                }
            } else {
                Logger.warn(STRINGS[13], STRINGS[4] + dataString);
            }
        } else if (action.equals(STRINGS[46])) {
            String dataString = intent.getDataString();
            if (dataString == null) {
                Logger.warn(STRINGS[13], action + STRINGS[32]);
            } else if (dataString.trim().length() > 8 && dataString.startsWith(STRINGS[37])) {
                // Removal uses the same prefix rule as installation but only sends the report,
                // with no record lookup.
                EventReporter.report(context, PackageReport.fromRemoved(dataString.substring(8)));
            } else {
                Logger.warn(STRINGS[13], STRINGS[4] + dataString);
            }
        } else if (action.equals(STRINGS[8])) {
            ServiceInterface.startService(context);
        } else if (action.equals(STRINGS[23])) {
            // A missing task ends handling. A task that is not an APK task is received but has no
            // effect here.
            PushTask task = (PushTask) intent.getSerializableExtra(STRINGS[7]);
            if (task == null) {
                return;
            }
            if (task.isApk()) {
                EventReporter.reportEvent(task.messageId, 1015, null,
                        context);
                // The cast relies on isApk() being true only for ApkPushTask instances.
                ApkPushTask installTask = (ApkPushTask) task;
                Intent installIntent = new Intent();
                // Starting an activity from a receiver's non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK on Android.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setAction(STRINGS[29]);
                // The installer is pointed at the task's APK path as a file URI, with a MIME type
                // taken from the table.
                installIntent.setDataAndType(Uri.fromFile(new File(installTask.apkPath)), STRINGS[18]);
                context.startActivity(installIntent);
            }
        } else if (action.startsWith(STRINGS[9])) {
            // A missing flag reads as 0. At 0 the message is dropped if the service is stopped or
            // push is not allowed. Any other value bypasses both gates.
            int downloadFlag = intent.getIntExtra(STRINGS[16], 0);
            Logger.debug();
            if (downloadFlag == 0) {
                if (ServiceInterface.isStopped(context)) {
                    Logger.info();
                    return;
                }
                if (!PushUtils.isPushAllowed(context)) {
                    Logger.info();
                    return;
                }
            }
            String content = intent.getStringExtra(STRINGS[34]);
            // Empty content returns without aborting, so the broadcast keeps travelling to other
            // receivers.
            if (!StringUtils.isEmpty(content)) {
                String extra = intent.getStringExtra(STRINGS[43]);
                PushMessage message = MessageHelper.parse(context, content,
                        intent.getStringExtra(STRINGS[2]), extra,
                        intent.getStringExtra(STRINGS[17]));
                if (message == null) {
                    Logger.warn();
                } else {
                    // Pending messages are marked processed before MessageHelper.process sees
                    // them. Non-pending messages are parsed but not processed here.
                    if (message.pending) {
                        message.processed = true;
                        MessageHelper.process(context, message);
                    }
                    // The broadcast is aborted whenever parsing succeeds, pending or not, which
                    // stops delivery to lower-priority receivers of an ordered broadcast.
                    abortBroadcast();
                }
            }
        } else if (action.startsWith(STRINGS[27])) {
            boolean isCallBack;

            isCallBack = intent.getBooleanExtra(STRINGS[3], false);

            // Yes, Callback
            if (true == isCallBack) {

                String toastStr = intent.getStringExtra(STRINGS[26]);

                // -1 means plain toast mode. Any other value builds the coloured message below,
                // and only when toastStr is non-empty.
                int toastFlag = intent.getIntExtra(STRINGS[31], -1);

                // Only Toast
                if (-1 == toastFlag) {

                    String registrationID = intent.getStringExtra(STRINGS[47]);

                    Toast t = Toast.makeText(context,
                            toastStr, Toast.LENGTH_LONG);
                    // The text is restyled only when the default toast view is a LinearLayout
                    // whose first child is a TextView. Otherwise the toast shows toastStr as
                    // created.
                    View view = t.getView();

                    if (view instanceof LinearLayout) {
                        LinearLayout linear = (LinearLayout) view;
                        View layout = linear.getChildAt(0);
                        if (layout instanceof TextView) {
                            TextView textView = (TextView) layout;

                            // A non-empty registration id replaces the toast text. Otherwise
                            // toastStr stays.
                            if (!StringUtils.isEmpty(registrationID)) {
                                textView.setText(registrationID);
                            }

                            textView.setTextSize(13);
                        }
                    }
                    t.show();
                }
                else if (!StringUtils.isEmpty(toastStr)) {

                    String prefix = STRINGS[42];
                    String label = STRINGS[5];
                    String separator = STRINGS[36];
                    String result = STRINGS[30];

                    // Flags 1 and 2 swap in their own label and result strings. Any other value
                    // keeps the defaults set just above.
                    switch (toastFlag) {
                    case 1:
                        label = STRINGS[28];
                        separator = STRINGS[36];
                        result = STRINGS[21];
                        break;

                    case 2:
                        label = STRINGS[11];
                        separator = STRINGS[36];
                        result = STRINGS[0];
                        break;

                    default:
                        break;
                    }

                    // The text is laid out as prefix, toastStr, label, separator, result and a
                    // fixed suffix. The span offsets below depend on this order.
                    StringBuilder toastStringBuilder = new StringBuilder();
                    toastStringBuilder.append(prefix);
                    toastStringBuilder.append(toastStr);
                    toastStringBuilder.append(label);
                    toastStringBuilder.append(separator);
                    toastStringBuilder.append(result);
                    toastStringBuilder.append(STRINGS[24]);

                    SpannableStringBuilder builder = new SpannableStringBuilder(
                            toastStringBuilder);

                    // The first span covers toastStr. For example, a 4-character prefix and a
                    // 6-character toastStr colour [4,10).
                    int index = prefix.length();
                    int end = toastStr.length() + index;
                    builder.setSpan(new ForegroundColorSpan(0xFF3197FF), index,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The second span skips the label's first two characters. Continuing the
                    // example with a 5-character label, it runs from 12 to 10 + 5 = 15.
                    index = end + 2;
                    end = label.length() + index - 2;
                    builder.setSpan(new ForegroundColorSpan(0xFF3197FF), index,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The third span starts after the separator and covers result. With a
                    // 3-character separator and a 4-character result it colours [18,22).
                    index = separator.length() + end;
                    end = result.length() + index;
                    builder.setSpan(new ForegroundColorSpan(0xFF3197FF), index, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Toast t = Toast.makeText(context,
                            toastStr, Toast.LENGTH_LONG);
                    View view = t.getView();

                    if (view instanceof LinearLayout) {
                        LinearLayout linear = (LinearLayout) view;
                        View layout = linear.getChildAt(0);
                        if (layout instanceof TextView) {
                            TextView textView = (TextView) layout;

                            textView.setText(builder);

                            textView.setTextSize(13);
                        }
                    }
                    t.show();
                }
            }
            // Not callBack
            else {
                // Outside callback mode, the registration id is reported as event 1000 unless the
                // user id is exactly empty. A null user id still reports.
                String registrationID = intent.getStringExtra(STRINGS[6]);

                if (!StringUtils.isEmpty(registrationID)) {
                    String userID = intent.getStringExtra(STRINGS[10]);
                    Logger.debug();
                    if (!"".equals(userID)) {
                        EventReporter.reportEvent(registrationID, 1000, null,
                                context);
                    }
                }

                // The callback is forwarded only when some receiver is registered for the
                // forwarding action. Otherwise handleMissingReceiver deals with the gap.
                if (PushUtils.hasReceiver(context, STRINGS[20])) {
                    Intent newIntent = new Intent(STRINGS[20]);
                    // Every extra of the incoming intent is copied, so the app receiver sees the
                    // same payload.
                    newIntent.putExtras(intent.getExtras());
                    String pkgName = intent
                            .getStringExtra(STRINGS[15]);
                    // Without an explicit package, the category and the required permission are
                    // built from this app's own package name.
                    if (StringUtils.isEmpty(pkgName)) {
                        pkgName = context.getPackageName();
                    }
                    newIntent.addCategory(pkgName);
                    Logger.info();
                    // The permission is the package name plus a table suffix, so only receivers
                    // holding it get the broadcast.
                    context.sendBroadcast(newIntent, pkgName
                            + STRINGS[41]);
                } else {
                    Logger.debug(STRINGS[13], STRINGS[1]);
                    PushUtils.handleMissingReceiver(context);
                }
            }

        } else if (action.equalsIgnoreCase(STRINGS[12])) {
            NetworkInfo info = (NetworkInfo) intent
                    .getParcelableExtra(STRINGS[44]);
            if (null == info) {
                Logger.warn();
                return;
            }

            new StringBuilder(STRINGS[25]).append(info.toString());
            Logger.debug();

            // Changes on the MMS and SUPL mobile connection types are ignored. They end the branch
            // before any flag or service update.
            if (ConnectivityManager.TYPE_MOBILE_MMS == info.getType()
                    || ConnectivityManager.TYPE_MOBILE_SUPL == info.getType()) {
                Logger.debug();
                return;
            }

            // connected becomes true only in the CONNECTED branch. Its value reaches
            // PushUtils.onNetworkChanged at the end of this branch.
            boolean connected = false;

            // The boolean extra is checked before the NetworkInfo state. When set, it is handled
            // as a disconnect whatever the state says.
            if (intent.getBooleanExtra(STRINGS[33], false)) {
                Logger.debug();
                DownloadTask.isNetworkConnected = false;
                ServiceInterface.onNetworkDisconnected(context);
            } else if (NetworkInfo.State.CONNECTED == info.getState()) {
                Logger.debug();
                ServiceInterface.onNetworkConnected(context);
                connected = true;
                DownloadTask.isNetworkConnected = true;
                // After reconnecting, downloads left pending are requeued, so work that stalled
                // while offline resumes.
                if (DownloadService.hasPendingTasks()) {
                    DownloadService.requeuePendingTasks(context);
                }

            } else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                Logger.debug();
                DownloadTask.isNetworkConnected = false;
                ServiceInterface.onNetworkDisconnected(context);
            } else {
                // For any other state the download flag and service are left untouched, but
                // onNetworkChanged still runs with connected false.
                new StringBuilder(STRINGS[39]).append(info.getState())
                        .append(STRINGS[45]);
                Logger.debug();
            }

            PushUtils.onNetworkChanged(context, connected);
        }
    }

}
