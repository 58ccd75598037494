/*
 * Checks inputs before SDK operations use them: the JSON size of a message's content, byte lengths
 * of names and descriptions, a user-name pattern, the stored app key and a path prefix. Byte
 * lengths use the platform default charset. matchesPattern and isValidUserName compile their
 * patterns from the decoded STRINGS table on each call.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputValidator {

	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] { "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// Stored strings are XOR-masked with a repeating five-value mask.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 80;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 84;
					break;
				default:
					mask = 90;
					break;
			}
			chars[index] = (char) (mask ^ chars[index]);
		}
		return new String(chars).intern();
	}

	/**
	 * Reassigned on every call to matchesPattern or isValidUserName; no value carries over from
	 * one call to the next.
	 */
	private static Pattern pattern = null;
	private static Matcher matcher = null;

	/**
	 * Passes only when the content's JSON is at most 4096 bytes. A null message fails.
	 */
	public static boolean isContentSizeValid(Message msg) {
		if (msg != null) {
			String json = msg.getContent().toJson();
			Logger.debug();
			if (json.getBytes().length <= 4096) {
				return true;
			}
		}
		return false;
	}

	public static boolean matchesPattern(String str) {
		if (!TextUtils.isEmpty(str)) {
			pattern = Pattern.compile(STRINGS[0]);
			matcher = pattern.matcher(str);
			return matcher.find();
		}
		return false;
	}

	/**
	 * Accepts 4 to 128 bytes inclusive, so the 3-byte "abc" fails and an empty or null name fails.
	 */
	public static boolean isNameLengthValid(String name) {

		if (!TextUtils.isEmpty(name)
				&& name != null
				&& name.getBytes().length >= 4
				&& name.getBytes().length <= 128) {
			return true;
		}
		return false;
	}

	/**
	 * Valid only when the name is at most 64 bytes and pattern STRINGS[3] matches nowhere in it,
	 * since find searches the whole string.
	 */
	public static boolean isValidUserName(String name) {
		if (name != null) {
			boolean isTooLength = name.getBytes().length > 64;
			pattern = Pattern.compile(STRINGS[3]);
			matcher = pattern.matcher(name);
			boolean pre = matcher.find();
			return !isTooLength && !pre;
		}
		return false;
	}

	/**
	 * Accepts 0 to 250 bytes, so an empty string passes and null fails.
	 */
	public static boolean isValidDescription(String text) {

		if (text != null
				&& text.getBytes().length >= 0
				&& text.getBytes().length <= 250) {
			return true;
		}
		return false;
	}

	/**
	 * The key is trimmed and normalised before comparison, and it must be non-null because trim is
	 * called on it directly. A missing stored key always fails.
	 */
	public static boolean isAppKeyMatch(String appKey) {
		appKey = AppKeyUtils.normalize(appKey.trim());
		String storedAppKey = SdkConfig.getAppKey();
		if (storedAppKey == null || !storedAppKey.equals(appKey)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isValidPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		else if (path.startsWith(STRINGS[2])
			|| path.startsWith(STRINGS[1])) {
			// split takes File.separator as a regular expression. The path must split into exactly
			// three pieces, for example "a/b/c" when the separator is "/".
			String[] spl = path.split(File.separator);
			if (spl.length == 3) {
				return true;
			}
		}
		return false;
	}
 }
