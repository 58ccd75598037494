/*
 * An IntentService that downloads the file attached to a push task on its worker thread, keeps an
 * ongoing progress notification up to date, and when the download ends reports events, records APK
 * installs and either raises a notification or starts installation. The static pendingTasks queue
 * holds tasks that have been started: onHandleIntent adds the task, onSuccess removes it, and
 * requeuePendingTasks drains it from outside. onCreate must run first, because it sets up the
 * notification manager, the shared cache bundle and the custom layout resource ids that
 * updateProgress relies on. On a retriable failure, a notification is posted that restarts this
 * service with the same task when tapped.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.ActionPushTask;
import cn.jpush.android.data.ApkPushTask;
import cn.jpush.android.data.InstallRecorder;
import cn.jpush.android.data.PushTask;
import cn.jpush.android.helpers.ConnectionHelper;
import cn.jpush.android.helpers.EventReporter;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

    // XOR-obfuscated string table, decoded at class load
    private static final String[] strings = decodeAll(new String[]{
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""}, new int[]{82, 65, 72, 84, 126});

    /**
     * Static and shared across service instances and threads; the concurrent queue lets
     * requeuePendingTasks poll from another thread while the worker offers and removes without
     * locks, and contains and remove depend on how PushTask defines equality.
     */
    public static ConcurrentLinkedQueue<PushTask> pendingTasks = new ConcurrentLinkedQueue<PushTask>();
    /**
     * Set in onHandleIntent; the download callbacks read this field rather than the local task
     * variable.
     */
    private PushTask currentTask;
    private NotificationManager notificationManager;
    /**
     * Built lazily on the first progress update and then reused, so the title and icon are set
     * only once per service instance.
     */
    private RemoteViews remoteViews;
    private Notification notification;
    private ToastHandler toastHandler;

    /**
     * Static, so the bundle created by the first instance is reused by later instances in the same
     * process and handed to every DownloadTask.
     */
    private static Bundle cacheBundle;
    /**
     * These ids stay 0 when onCreate finds no resources; a layoutId of 0 makes updateProgress fall
     * back to the standard notification layout.
     */
    private Integer titleViewId = 0;
    private Integer progressViewId = 0;
    private Integer iconViewId = 0;
    private Integer textViewId = 0;
    private Integer layoutId = 0;

    /**
     * Created with the service, so it runs on the thread that built the service; message.what
     * carries the notification id to cancel, and onSuccess posts it with a 500 ms delay.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            PushApi.cancelNotification(DownloadService.this, message.what);
        }
    };

    public DownloadService() {
        // The string is passed to IntentService as the name of its worker thread.
        super(strings[0]);
    }

    /** XORs every character of each entry with the repeating key. */
    private static String[] decodeAll(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key index wraps with pos % key.length, so with a five-value key the
                // character at position 6 uses key[1].
                chars[pos] = (char) (key[pos % key.length] ^ chars[pos]);
            }
            // Interning lets equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Drains the whole queue, handing finished tasks to ServiceInterface.handleDownloadedTask and
     * keeping unfinished ones in their original order.
     */
    public static void requeuePendingTasks(Context context) {
        pendingTasks.size();
        Logger.verbose();
        // Unfinished tasks are collected here and only offered back after the loop; offering them
        // inside the loop would let poll return the same task again and never reach null.
        List<PushTask> queued = new ArrayList<PushTask>();
        while (true) {
            PushTask task = DownloadService.pendingTasks.poll();
            if (task == null) {
                break;
            }
            if (task.downloadFinished) {
                new StringBuilder(strings[19]).append(task.messageId);
                Logger.verbose();
                ServiceInterface.handleDownloadedTask(context, task);
            } else {
                Logger.info();
                queued.add(task);
            }
        }
        for (PushTask t : queued) {
            pendingTasks.offer(t);
        }
    }

    /**
     * Shows or refreshes the ongoing download notification under notificationId, reusing one
     * Notification object for every update.
     */
    private void updateProgress(PushTask task, int notificationId, long current, long total) {
        // The first call creates a notification with the ongoing flag so it cannot be swiped away,
        // and an empty content intent using notificationId as the request code.
        if (notification == null) {
            notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.defaults = Notification.DEFAULT_LIGHTS;
            Intent notificationIntent = new Intent();

            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                    notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = contentIntent;
        }

        String title = task.title;
        String progress = strings[3];
        // Floating point keeps small ratios from truncating to zero: current 250 of total 1000
        // gives 0.25 * 100 = 25.
        int rate = (int) (current * 1f / total * 100);
        // The percentage is appended to the text only when the total is known; the initial call
        // from onHandleIntent passes 0 and 0.
        if (total > 0) {
            progress += rate + "";
        }

        // The custom layout is used only when onCreate resolved a positive layout id; otherwise
        // setLatestEventInfo fills the platform layout.
        if (layoutId != null && layoutId > 0) {
            if (remoteViews == null) {
                remoteViews = new RemoteViews(DownloadService.this.getPackageName(), layoutId);

                remoteViews.setTextViewText(titleViewId, title);
                remoteViews.setImageViewResource(iconViewId, AppResources.notificationIcon);
            }

            // The progress bar maximum is fixed at 100, so rate is passed in percent.
            remoteViews.setTextViewText(textViewId, rate + "");
            remoteViews.setProgressBar(progressViewId, 100, rate, false);

            notification.contentView = remoteViews;

        } else {
            Intent notificationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                    notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, title, progress, contentIntent);
        }
        // Notifying under the same id each time replaces the previous progress notification
        // instead of stacking new ones.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Posts the final notification for a finished task; silent is true when the APK's target is
     * already installed.
     */
    private void showTaskNotification(PushTask task, boolean silent) {

        boolean ring = task.shouldRing();
        boolean vibrate = task.isApk();
        // Only a non-silent APK task gets an intent aimed at PushReceiver that carries the task
        // under the same extra key onHandleIntent reads, and its status text depends on
        // shouldRing; every other case uses the intent from PushUtils.
        boolean replace = vibrate && !silent;
        Intent contentIntent;
        int id;

        if (replace) {
            contentIntent = new Intent();
            contentIntent.putExtra(strings[2], task);
            contentIntent.setClass(getApplicationContext(), PushReceiver.class);
            contentIntent.setAction(strings[18]);
            if (task.shouldRing()) {
                task.statusText = strings[17];
            } else {
                task.statusText = strings[16];
            }
        } else {
            contentIntent = PushUtils.createNotificationIntent(getApplicationContext(), task, false);
        }

        // Called with 0, where the progress and failure notifications use 1.
        id = PushApi.getNotificationId(task, 0);

        Notification notification = PushApi.buildNotification(getApplicationContext(), id, contentIntent, task,
                ring, replace);
        // A null result from buildNotification is only logged and nothing is shown.
        if (notification != null) {
            notificationManager.notify(id, notification);
        } else {
            Logger.error();
        }
    }

    /**
     * True whenever at least one started task is still queued.
     */
    public static boolean hasPendingTasks() {
        if (DownloadService.pendingTasks.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        Logger.verbose();
        super.onCreate();
        toastHandler = new ToastHandler(getApplicationContext());

        // The notification manager has to exist before any notification is posted, so onCreate
        // must run before onHandleIntent.
        notificationManager = (NotificationManager) getSystemService(strings[12]);
        // Only the first instance in a process creates the bundle; later instances keep the
        // existing one.
        if (DownloadService.cacheBundle == null) {
            cacheBundle = new Bundle();
        }

        // Any exception while looking up resources is logged and the ids keep their defaults, so
        // the service still starts and falls back to the standard layout.
        try {
            // The lookup runs only while layoutId is still 0.
            if (layoutId == 0) {
                HashMap<String, Integer> map = PushApi.getResourceIds(strings[9], new String[]{strings[15]});
                if (map.size() > 0) {
                    layoutId = map.get(strings[15]);
                }

                HashMap<String, Integer> map2 = PushApi.getResourceIds(strings[8], new String[]{
                        strings[11], strings[10], strings[14], strings[13]});
                if (map2.size() > 0) {
                    titleViewId = map2.get(strings[11]);
                    progressViewId = map2.get(strings[10]);
                    iconViewId = map2.get(strings[14]);
                    textViewId = map2.get(strings[13]);
                }
            }

        } catch (Exception e) {
            Logger.exception();
        }
    }

    @Override
    public void onDestroy() {
        Logger.verbose();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.verbose();
        // The task travels under the strings[2] extra, the same key the retry intent in onFailed
        // writes.
        currentTask = (PushTask) intent.getSerializableExtra(strings[2]);
        if (currentTask == null) {
            Logger.warn();
            return;
        }
        // When the storage state does not match, the user is told through ToastHandler, because
        // the toast is shown from the main looper rather than from this worker thread.
        if (!android.os.Environment.getExternalStorageState().equals(strings[1])) {
            Logger.warn();
            toastHandler.sendEmptyMessage(0);
            return;
        }

        // A task that already succeeded is ignored, so delivering the same intent again does not
        // download it a second time.
        if (currentTask.downloadSucceeded) {
            Logger.verbose();
            return;
        }

        // A task that arrives with downloadFailed already set is a retry from the failure
        // notification and is reported with 1012.
        if (currentTask.downloadFailed) {
            EventReporter.report(currentTask.messageId, 1012, null, this);
        }

        // The contains check keeps a retried task from being queued twice.
        if (!pendingTasks.contains(currentTask)) {
            pendingTasks.offer(currentTask);
        }

        // This id is shared by the progress notification and the failure notification, so a
        // failure notice replaces the progress one.
        final int notifyId = PushApi.getNotificationId(currentTask, 1);
        PushTask task = this.currentTask;
        // progress is only shown for APKs that are not installed yet and for other non-action tasks
        boolean skipProgress;
        if (task.isResource()) {
            skipProgress = true;
        } else {
            boolean installed = false;
            if (task.isApk()) {
                ApkPushTask apkTask = (ApkPushTask) task;
                if (!ConnectionHelper.isAppInstalled(apkTask.targetPackage, apkTask.targetVersion, this)) {
                    // Only an APK whose target is not installed gets the initial 0/0 progress
                    // notification here.
                    updateProgress(task, notifyId, 0, 0);
                } else {
                    installed = true;
                }
            }
            skipProgress = installed || task.isAction();
        }

        // The worker thread runs at minimum priority so the download competes less with the app's
        // other threads.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Copied into a final local so the anonymous callback can read it.
        final boolean background = skipProgress;

        // The callback methods update the static queue and the task flags that requeuePendingTasks
        // and later deliveries of this task read.
        new DownloadTask(this, this.currentTask, cacheBundle,
                new DownloadTask.DownloadCallback() {

                    private final String[] callbackStrings = decodeAll(new String[]{
                            "",
                            "",
                            ""}, new int[]{42, 55, 99, 8, 33});

                    @Override
                    public final void onProgress(long currentSize, long totalSize) {
                        new StringBuilder(callbackStrings[2])
                                .append((int) (currentSize * 1f / totalSize * 100))
                                .append(callbackStrings[1])
                                .append(currentSize).append(callbackStrings[0]).append(totalSize);
                        Logger.verbose();
                        // Tasks that skip progress still log progress but never touch the
                        // notification.
                        if (!background) {
                            updateProgress(currentTask, notifyId, currentSize, totalSize);
                        }
                    }

                    @Override
                    public final void onFailed(int resultCode) {
                        // The progress notification is removed first, whatever the result code.
                        notificationManager.cancel(notifyId);
                        // Only retriable codes set downloadFailed, so the next delivery of this
                        // task reports 1012, and send the 1011 and 1022 reports.
                        if (DownloadTask.canRetry(resultCode)) {
                            currentTask.downloadFailed = true;
                            EventReporter.report(currentTask.messageId, 1011, null, DownloadService.this);
                            String url = "";
                            // For non-APK tasks the cast throws, the exception is swallowed, and
                            // the URL stays empty.
                            try {
                                url = ((ApkPushTask) currentTask).downloadUrl;
                            } catch (Exception e) {
                                // not an APK task
                            }
                            EventReporter.report(currentTask.messageId, 1022,
                                    PushUtils.buildReportData(DownloadService.this, url), DownloadService.this);
                        }

                        // Marked finished even on failure while it stays in pendingTasks, so
                        // requeuePendingTasks will pass it to handleDownloadedTask.
                        currentTask.downloadFinished = true;
                        PushTask task = currentTask;
                        // Result code 0 and resource tasks end here without a notification.
                        if (resultCode == 0 || task.isResource()) {
                            return;
                        }
                        String titleString, text;
                        int flags = Notification.FLAG_INSISTENT;

                        // Codes 2 and 3 post an insistent notice, code 1 posts an ongoing one, and
                        // any other code returns without notifying.
                        if (2 == resultCode) {
                            titleString = strings[5];
                        } else if (3 == resultCode) {
                            titleString = strings[6];
                        } else if (1 == resultCode) {
                            titleString = strings[7];
                            flags = Notification.FLAG_ONGOING_EVENT;
                        } else {
                            return;
                        }
                        text = task.title;
                        Intent intent = new Intent();

                        // Only retriable codes get an intent aimed back at this service, carrying
                        // the task with downloadState reset to -1, so tapping the notice starts
                        // the download again.
                        if (DownloadTask.canRetry(resultCode)) {
                            intent.setClass(getApplicationContext(),
                                    DownloadService.class);
                            task.downloadState = -1;
                            intent.putExtra(strings[2], task);
                        }

                        Notification notice = new Notification();
                        notice.icon = android.R.drawable.stat_sys_download_done;
                        notice.when = System.currentTimeMillis();
                        notice.flags = flags;

                        // FLAG_UPDATE_CURRENT with notifyId as the request code replaces the
                        // extras of an earlier PendingIntent for the same id instead of reusing
                        // stale ones.
                        PendingIntent contentIntent = PendingIntent.getService(DownloadService.this,
                                notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        notice.setLatestEventInfo(getApplicationContext(), text, titleString,
                                contentIntent);
                        notificationManager.notify(notifyId, notice);
                    }

                    @Override
                    public final void onSuccess(String path, boolean resume) {
                        // The task is marked succeeded and dequeued before anything else, so a
                        // repeated intent returns early in onHandleIntent.
                        currentTask.downloadSucceeded = true;
                        pendingTasks.remove(currentTask);

                        // Event codes: 1001 by default, 1003 when the APK's target is already
                        // installed, 1004 for action files; a resumed download reports 1013
                        // instead of any of these.
                        int eventCode = 1001;
                        if (currentTask.isApk()) {
                            ApkPushTask task = (ApkPushTask) currentTask;
                            task.apkPath = path;
                            task.installed = false;
                            if (ConnectionHelper.isAppInstalled(task.targetPackage, task.targetVersion,
                                    DownloadService.this)) {
                                eventCode = 1003;
                                task.installed = true;
                            }
                        } else if (currentTask.isAction()) {
                            ((ActionPushTask) currentTask).filePath = path;
                            eventCode = 1004;
                        } else if (currentTask.isResource()) {
                            currentTask.resourcePath = path;
                        }

                        EventReporter.report(currentTask.messageId, resume ? 1013 : eventCode, null,
                                DownloadService.this);

                        if (!currentTask.isResource()) {
                            // The progress notification is cancelled after 500 ms through
                            // messageHandler rather than straight away.
                            messageHandler.sendEmptyMessageDelayed(notifyId, 500);
                        }

                        currentTask.downloadFinished = true;
                        PushTask task = currentTask;
                        if (task.isResource()) {
                            // Resource tasks are handed to PushUtils and get no notification.
                            PushUtils.handleResource(getApplicationContext(), task);
                        } else {
                            String _path = "";
                            if (task.isApk()) {
                                _path = ((ApkPushTask) task).apkPath;
                            } else if (task.isAction()) {
                                _path = ((ActionPushTask) task).filePath;
                            }
                            if (task.isApk() && !TextUtils.isEmpty(_path)) {
                                ApkPushTask apkPushTask = (ApkPushTask) task;
                                String msg;
                                if (apkPushTask.hasCustomMessage) {
                                    msg = apkPushTask.customMessage;
                                } else {
                                    msg = strings[4];
                                }

                                String packageName = "";
                                try {
                                    // The package name is read from the downloaded archive; a
                                    // failure is logged and the name stays empty.
                                    PackageInfo info = getPackageManager().getPackageArchiveInfo(_path,
                                            16384);
                                    if (info != null) {
                                        packageName = info.packageName;
                                    }
                                } catch (Exception e1) {
                                    Logger.exception();
                                }

                                // The task's own packageName is used only when the archive yields
                                // none.
                                if (TextUtils.isEmpty(packageName) &&
                                        !TextUtils.isEmpty(apkPushTask.packageName)) {
                                    packageName = apkPushTask.packageName;
                                }

                                // The install is recorded with the chosen message before any
                                // notification or install is started.
                                InstallRecorder.record(DownloadService.this, task, packageName, msg);
                                boolean rtrn =
                                        ConnectionHelper.isAppInstalled(apkPushTask.targetPackage,
                                                apkPushTask.targetVersion, getApplicationContext());
                                // An already installed target gets a silent notification;
                                // otherwise showing a notification and auto-installing are decided
                                // independently, and either, both or neither may happen.
                                if (rtrn) {
                                    showTaskNotification(task, true);
                                } else {
                                    if (apkPushTask.showNotification) {
                                        showTaskNotification(task, false);
                                    }

                                    if (apkPushTask.autoInstall) {
                                        PushUtils.installApk(getApplicationContext(), _path);
                                    }

                                    if (!apkPushTask.showNotification && !apkPushTask.autoInstall) {
                                        Logger.verbose();
                                    }
                                }
                            } else if (task.isAction() && !TextUtils.isEmpty(_path)) {
                                // An action task gets a notification only when its file path is
                                // set.
                                showTaskNotification(task, false);
                            } else {
                                Logger.verbose();
                            }
                        }

                    }
                });

    }

    /**
     * Bound to the main looper so the toast can be raised from the worker thread; every message
     * shows the same fixed text whatever its contents.
     */
    private final class ToastHandler extends Handler {

        private final String toastText = decodeAll(new String[]{""}, new int[]{74, 10, 50, 66, 63})[0];
        private Context context;

        public ToastHandler(Context context) {
            super(context.getMainLooper());
            this.context = context;
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            Toast.makeText(this.context, toastText, Toast.LENGTH_LONG).show();
        }
    }

}
