/*
 * Reads and writes small app settings in SharedPreferences. A first-launch flag lives in its own
 * private "first_pref" file; an interface info string, the city name, the city search history,
 * per-user notification flags and an environment setting live in the default preferences. Every
 * setter writes one key and commits synchronously, and each getter returns the caller's default
 * when the key is absent.
 */
package com.galrotix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrotix.bean.AppUserInfo;

public class PreferenceHelper {
    public static final String SHAREDPREFERENCES_NAME = "first_pref";

    public static boolean isFirstIn(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // Reads true until setGuided has stored false, so both the first launch and any launch
        // after the app data is cleared report true.
        return pref.getBoolean("isFirstIn",true);
    }

    public static void setGuided(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirstIn", false);
        // commit writes to disk before returning, unlike apply; its boolean result is ignored
        // here.
        editor.commit();
    }

    public static void setIntefaceInfo(String strMobileUUID, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("IntefaceInfo", strMobileUUID);
        mEditor.commit();
    }

    public static String getIntefaceInfo(Context contxt, String strDefault) {
        return PreferenceManager.getDefaultSharedPreferences(contxt).getString(
                "IntefaceInfo", strDefault);
    }

    public static void setCityName(String strCityName, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("cityName", strCityName);
        mEditor.commit();
    }

    public static String getCityName(Context contxt, String strDefault) {
        return PreferenceManager.getDefaultSharedPreferences(contxt).getString(
                "cityName", strDefault);
    }

    public static void setCitySearchHistory(Context contxt, String strCity) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        // The whole history is one string, replaced on each call; joining several cities into it
        // is up to the caller.
        mEditor.putString("cityHistory", strCity);
        mEditor.commit();
    }

    public static String getCitySearchHistory(Context contxt, String strDefault) {
        return PreferenceManager.getDefaultSharedPreferences(contxt).getString(
                "cityHistory", strDefault);
    }

    public static void setNotificationFlag(String strKey,String strName, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        // The key includes the current user's ID, so flags are kept per user: key "news" for user
        // ID "42" becomes "notification_news_42".
        mEditor.putString("notification_" + strKey+"_"+AppUserInfo.getInstance().getID(), strName);
        mEditor.commit();
    }

    public static String getNotificationFlag(Context contxt, String strKey, String strDefault) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        // Must be read while the same user is active as when it was written, since the key is
        // rebuilt from the current user's ID.
        return mPerferences.getString("notification_" + strKey+"_"+AppUserInfo.getInstance().getID(), strDefault);
    }
    public static void setEnvSet(String env, Context contxt) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(contxt);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString("envSet", env);
        mEditor.commit();
    }

    public static String getEnvSet(Context contxt, String strDefault) {
        return PreferenceManager.getDefaultSharedPreferences(contxt).getString(
                "envSet", strDefault);
    }
}
