/*
 * Delivers the results of SDK operations to user callbacks and guards API entry points. onResult
 * and handleResult choose a UI or background executor from the callback's isRunInUIThread flag,
 * then invokeCallback casts the callback to the interface picked by a CallbackType code and
 * unpacks the first extra argument as its payload. dispatchCallback and notifyProgress look up
 * per-message callbacks in MessageCallbackRegistry and feed them through the same path. The check
 * methods report failures through that path too, using fixed error codes. The static string tables
 * are filled once at class load, before any method can read them.
 */
package cn.jpush.im.android.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetBlacklistCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.internalmodel.GroupInfoImpl;
import cn.jpush.im.android.internalmodel.UserInfoImpl;
import cn.jpush.im.android.storage.UserInfoCache;
import cn.jpush.im.android.tasks.GetUserInfoListTask;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class CallbackHelper {

	/**
	 * Log tags and message fragments read by index; index 3 is the first argument of every Logger
	 * call here that takes arguments.
	 */
	private static final String[] STRINGS;
	private static final String[] PROGRESS_STRINGS;

	static {
		// Each entry is decoded at class load. The array lengths must exceed the highest index
		// read elsewhere: 13 for STRINGS and 1 for PROGRESS_STRINGS.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}

		String[] encodedProgress = new String[] { "", "" };
		PROGRESS_STRINGS = new String[encodedProgress.length];
		for (int index = 0; index < encodedProgress.length; index++) {
			PROGRESS_STRINGS[index] = decodeProgressString(encodedProgress[index]);
		}
	}

	// Stored strings are XOR-masked with a repeating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five characters, so the character at index 7 uses case 2 (7 %
			// 5 = 2), mask 75.
			switch (index % 5) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 78;
					break;
				default:
					mask = 22;
					break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	// Same scheme as decode, with the mask used for the progress log strings.
	private static String decodeProgressString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 50;
					break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * Codes that tell invokeCallback which callback interface to cast to. The code must match the
	 * callback's real class, or the cast fails and invokeCallback only logs the error.
	 */
	public static final class CallbackType {
		public static final int BASIC = 1; // BasicCallback
		public static final int CREATE_GROUP = 2; // CreateGroupCallback
		public static final int DOWNLOAD_COMPLETION = 3; // DownloadCompletionCallback
		public static final int GET_GROUP_ID_LIST = 4; // GetGroupIDListCallback
		public static final int GET_GROUP_INFO = 5; // GetGroupInfoCallback
		public static final int GET_GROUP_MEMBERS = 6; // GetGroupMembersCallback
		public static final int GET_USER_INFO = 7; // GetUserInfoCallback
		public static final int PROGRESS_UPDATE = 8; // ProgressUpdateCallback
		public static final int GET_USER_INFO_LIST = 9; // GetUserInfoListCallback
		public static final int DOWNLOAD_AVATAR = 10; // DownloadAvatarCallback
		public static final int GET_BLACKLIST = 11; // GetBlacklistCallback
		public static final int CREATE_IMAGE_CONTENT = 12;
		public static final int GET_AVATAR_BITMAP = 13;
		protected CallbackType() {}

		private static final int[] ALL_TYPES = new int[] {
				BASIC,
				CREATE_GROUP,
				DOWNLOAD_COMPLETION,
				GET_GROUP_ID_LIST,
				GET_GROUP_INFO,
				GET_GROUP_MEMBERS,
				GET_USER_INFO,
				PROGRESS_UPDATE,
				GET_USER_INFO_LIST,
				DOWNLOAD_AVATAR,
				GET_BLACKLIST,
				CREATE_IMAGE_CONTENT,
				GET_AVATAR_BITMAP
		};

		/**
		 * Returns a copy, so callers cannot change the shared array.
		 */
		public static int[] values() {
			return ALL_TYPES.clone();
		}
	}

	public static synchronized long getSessionTime() {
		long sessionTime = SdkConfig.getSessionTime();
		Logger.debug();
		return sessionTime;
	}

	/**
	 * Resolves names through UserInfoCache and uses the user name whenever the nickname is empty.
	 * A null list yields an empty list, and the result follows the order that getUsers returns.
	 */
	public static List<String> getNicknames(List<String> list) {
		List<String> nicknamelist = new ArrayList<String>();
		if (list != null){
			for (UserInfo o : UserInfoCache.getInstance().getUsers(list, -1)) {
				if (!TextUtils.isEmpty(o.getNickname())) {
					nicknamelist.add(o.getNickname());
				}
				else {
					nicknamelist.add(o.getUserName());
				}
			}
		}
		return nicknamelist;
	}

	/**
	 * Does nothing when no progress callback is registered for this conversation type, target and
	 * message id. Errors are caught and logged, so a failing listener cannot break the task that
	 * reports progress.
	 */
	public static void notifyProgress(final ConversationType type,
									  final String targetId, final int id, final double progress) {
		final ProgressUpdateCallback callback = MessageCallbackRegistry.getProgressCallback(
				type, targetId, id);
		if (null != callback) {
			cn.jpush.im.android.bolts.Task.call(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					try {
						// onResult posts the call to an executor again, so the listener runs in a
						// second task scheduled on the same kind of executor. The progress value
						// travels as args[0].
						onResult(callback, 0, "", CallbackType.PROGRESS_UPDATE, progress);
					} catch (Throwable th) {
						Logger.debug(PROGRESS_STRINGS[1], PROGRESS_STRINGS[0], th);
					}
					return null;
				}
			}, (callback.isRunInUIThread())
					? cn.jpush.im.android.bolts.Task.UI_THREAD_EXECUTOR : cn.jpush.im.android.bolts.Task.BACKGROUND_EXECUTOR);
		}
	}

	/**
	 * The completion callback is fetched before removeCallbacks clears the registry entries.
	 * onResult runs the callback later, but it already holds the reference. MessageSendHelper is
	 * told last that sending has ended.
	 */
	public static void dispatchCallback(ConversationType type, String targetId,
									   int id, int errCode, String errDesc) {
		BasicCallback callback = MessageCallbackRegistry.getCompletionCallback(type, targetId, id);
		onResult(callback, errCode, errDesc, CallbackType.BASIC);
		MessageCallbackRegistry.removeCallbacks(type, targetId, id);
		cn.jpush.im.android.helpers.MessageSendHelper.onSendFinished(type, targetId, id);
	}

	public static void onResult(final BasicCallback callback, final int code, final String message,
								final int callbackType, final Object... args) {
		handleResult(false, callback, code, message, callbackType, args);
	}

	/**
	 * Code 800013 logs the user out before anything else, even when callback is null. With
	 * isRunInMainThread true, the callback runs at once on the caller's thread and the chosen
	 * executor is ignored. Otherwise it is queued on that executor.
	 */
	public static void handleResult(Boolean isRunInMainThread, final BasicCallback callback,
									final int code, final String message,
									final int callbackType, final Object... args) {
		switch (code) {
			case 800013:
				Logger.warn();
				JMessageClient.logout();
				break;
			default:
				break;
		}

		if (callback != null) {
			Executor executor = (callback.isRunInUIThread())
					? cn.jpush.im.android.bolts.Task.UI_THREAD_EXECUTOR
					: cn.jpush.im.android.bolts.Task.BACKGROUND_EXECUTOR;
			if (!isRunInMainThread) {
				cn.jpush.im.android.bolts.Task.call(new Callable<Void>() {
					public Void call() throws Exception {
						invokeCallback(callback, code, message, callbackType, args);
						return null;
					}
				}, executor);
			} else {
				invokeCallback(callback, code, message, callbackType, args);
			}
		} else {
			Logger.debug();
		}
	}

	/**
	 * A uid of 0 means no user id has been stored, so the check fails and only logs.
	 */
	public static boolean checkInit(String methodName) {
		if (0L == SdkConfig.getUid()){
			Logger.error(STRINGS[3], methodName + STRINGS[8]);
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * The checks run in a fixed order: app context (871308), then login flag (871310), then uid
	 * (871300). Only the first failure is reported to the callback, and its code tells the caller
	 * which step failed.
	 */
	public static boolean checkLogin(String methodName, BasicCallback callback, int callbackType) {
		if (!checkSdkInit(methodName)) {
			onResult(callback,
					871308,
					STRINGS[4],
					callbackType);
			return false;
		} else if (!SdkConfig.isLoggedIn()) {
			onResult(callback,
					871310,
					STRINGS[6],
					callbackType);
			return false;
		} else if (!checkInit(methodName)) {
			onResult(callback,
					871300,
					STRINGS[5],
					callbackType);
			return false;
		}
		return true;
	}
	/**
	 * Stops at the first null. An empty argument list passes.
	 */
	public static boolean checkNotNull(String methodName, Object... objs) {
		for (int offset = 0; offset <= objs.length - 1; offset++) {
			if (objs[offset] == null) {
				Logger.error(STRINGS[3], methodName + STRINGS[7]);
				return false;
			}
		}
		return true;
	}

	/**
	 * Logs the offset of the first empty string. For ("a", "") it logs offset 1 and returns false.
	 */
	public static boolean checkNotEmpty(String methodName, String... strings) {
		for (int offset = 0; offset <= strings.length - 1; offset++) {
			if (TextUtils.isEmpty(strings[offset])) {
				Logger.error(STRINGS[3], methodName + STRINGS[10]
						+ offset + STRINGS[9]);
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the local time elapsed since the last sync to the synced server time. For example,
	 * server time 1,000,000 synced at local 500,000 and read at local 503,000 gives 1,003,000. The
	 * StringBuilder is built and then discarded.
	 */
	public static long getServerTimeNow() {
		long s = SdkConfig.getServerTime();
		long l = SdkConfig.getServerTimeSyncedAt();
		new StringBuilder(STRINGS[1]).append(s).append(STRINGS[0]).append(l);
		Logger.debug();
		return s + (System.currentTimeMillis() - l);
	}

	public static boolean checkSdkInit(String methodName) {
		// The app context being null is taken to mean the SDK was never initialised with a
		// context.
		if (AppContext.sContext == null) {
			Logger.error(STRINGS[3], methodName + STRINGS[2]);
			return false;
		}
		return true;
	}

	/**
	 * Same as checkLogin but without the login-flag step, so only codes 871308 and 871300 can be
	 * reported.
	 */
	public static boolean checkAppAndLogin(String methodName, BasicCallback callback, int callbackType) {
		if (!checkSdkInit(methodName)) {
			onResult(callback,
					871308,
					STRINGS[4],
					callbackType);
			return false;
		} else if (!checkInit(methodName)) {
			onResult(callback,
					871300,
					STRINGS[5],
					callbackType);
			return false;
		}
		return true;
	}

	/**
	 * Each case reads args[0] and falls back to a default when it is missing or null. Any
	 * exception, including a ClassCastException from a mismatched type code or an exception thrown
	 * inside the user's callback, is logged and not rethrown. An unknown type code only logs a
	 * warning.
	 */
	private static void invokeCallback(final BasicCallback callback, final int code, final String message,
									   final int callbackType, Object... args) {
		try {
			switch (callbackType) {
				case CallbackType.BASIC:
					new StringBuilder(STRINGS[11]).append(System.currentTimeMillis());
					Logger.debug();
					callback.gotResult(code, message);
					break;
				case CallbackType.CREATE_GROUP:
					// Defaults to group id 0 when no argument was passed.
					long groupId = (args != null && args.length > 0 && args[0] != null) ? (Long) args[0] : 0L;
					((CreateGroupCallback) callback).gotResult(code, message, groupId);
					break;
				case CallbackType.DOWNLOAD_COMPLETION:
					File file = (args != null && args.length > 0 && args[0] != null) ? (File) args[0] : null;
					((DownloadCompletionCallback) callback).onComplete(code, message, file);
					break;
				case CallbackType.GET_GROUP_ID_LIST:
					List<Long> list = (args != null && args.length > 0 && args[0] != null) ? (List<Long>) args[0] : null;
					((GetGroupIDListCallback) callback).gotResult(code, message, list);
					break;
				case CallbackType.GET_GROUP_INFO:
					GroupInfoImpl groupInfo = (args != null && args.length > 0 && args[0] != null)
							? (GroupInfoImpl) args[0] : null;
					((GetGroupInfoCallback) callback).gotResult(code, message, groupInfo);
					break;
				case CallbackType.GET_GROUP_MEMBERS:
					List members = (args != null && args.length > 0 && args[0] != null) ? (List) args[0] : null;
					((GetGroupMembersCallback) callback).gotResult(code, message, members);
					break;
				case CallbackType.GET_USER_INFO:
					UserInfoImpl uinfo = (args != null && args.length > 0 && args[0] != null) ? (UserInfoImpl) args[0] : null;
					((GetUserInfoCallback) callback).gotResult(code, message, uinfo);
					break;
				case CallbackType.PROGRESS_UPDATE:
					// The conditional unboxes to double, so a missing value becomes 0.0 before it
					// is boxed again.
					Double progress = (args != null && args.length > 0 && args[0] != null) ? (Double) args[0] : 0;
					((ProgressUpdateCallback) callback).onProgressUpdate(progress);
					break;
				case CallbackType.GET_USER_INFO_LIST:
					List ulist = (args != null && args.length > 0 && args[0] != null)
							? (List) args[0] : null;
					((GetUserInfoListTask.GetUserInfoListCallback) callback).gotResult(code, message, ulist);
					break;
				case CallbackType.DOWNLOAD_AVATAR:
					File avatar = (args != null && args.length > 0 && args[0] != null)
							? (File) args[0] : null;
					((DownloadAvatarCallback) callback).gotResult(code, message, avatar);
					break;
				case CallbackType.GET_BLACKLIST:
					List userIDList = (args != null && args.length > 0 && args[0] != null)
							? (List) args[0] : null;
					((GetBlacklistCallback) callback).gotResult(code, message, userIDList);
					break;
				case CallbackType.CREATE_IMAGE_CONTENT:
					ImageContent content = (args != null && args.length > 0 && args[0] != null)
							? (ImageContent) args[0] : null;
					((ImageContent.CreateImageContentCallback) callback)
							.gotResult(code, message, content);
					break;
				case CallbackType.GET_AVATAR_BITMAP:
					Bitmap bitmap = (args != null && args.length > 0 && args[0] != null)
							? (Bitmap) args[0] : null;
					((GetAvatarBitmapCallback) callback).gotResult(code, message, bitmap);
					break;
				default:
					Logger.warn(STRINGS[3], STRINGS[12]);
					break;
			}
		} catch (Exception e) {
			Logger.error(STRINGS[3], STRINGS[13] + e.getMessage());
			e.printStackTrace();
		}
	}
}
