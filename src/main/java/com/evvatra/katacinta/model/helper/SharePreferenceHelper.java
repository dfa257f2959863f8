package com.evvatra.katacinta.model.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

/**
 * Class SharePreferenceHelper menyimpan data preference dan mengambil data preference yg sudah disimpan
 * Preference berisi int, string, boolean
 */
public class SharePreferenceHelper {
    /**
     * Tag passed to LogFactory so that errors logged from these helpers can be traced to this
     * class.
     */
    public static final String NAME = "SharePreferenceHelper";

    /**
     * Method setPreference untuk menyimpan Integer
     * @param context, context
     * @param key, String
     * @param value, Integer
     */
    public static void setPreference(Context context, String key, Integer value) {
        try {
            // The application context is used, so every caller reads and writes the same default
            // preferences file no matter which component passes the context.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // putInt unboxes the value, so a null Integer throws here. The catch logs it and
            // nothing is stored.
            editor.putInt(key, value);
            // commit() writes synchronously on the calling thread. Its boolean result is ignored,
            // so a write that fails without throwing is not reported.
            editor.commit();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set integer preference", e));
        }
    }

    /**
     * Method setPreference untuk menyimpan String
     * @param context, context
     * @param key, String
     * @param value, String
     */
    public static void setPreference(Context context, String key, String value) {
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set string preference", e));
        }
    }

    /**
     * Method setPreference untuk menyimpan Boolean
     * @param context, context
     * @param key, String
     * @param value, Boolean
     */
    public static void setPreference(Context context, String key, Boolean value) {
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // As with integers, a null Boolean fails on unboxing and is only logged.
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set boolean preference", e));
        }
    }

    /**
     * Method getPreference untuk mengambil String
     * @param context, context
     * @param key, String
     * @param value, String
     * @return String
     */
    public static String getPreference(Context context, String key, String value) {
        // This empty string is returned when the lookup throws, e.g. for a null context or a key
        // stored with another type. The caller's default is used only when the key is missing.
        String result = "";
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            result = sharedPrefs.getString(key, value);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get string preference", e));
        }
        return result;
    }

    /**
     * Method getPreference untuk mengambil Integer
     * @param context, context
     * @param key, String
     * @param value, Integer
     * @return Integer
     */
    public static Integer getPreference(Context context, String key, Integer value) {
        // 0 is returned on any failure, not the caller's default. A null default also fails,
        // because getInt unboxes it.
        Integer result = 0;
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            result = sharedPrefs.getInt(key, value);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get integer preference", e));
        }
        return result;
    }

    /**
     * Method getPreference untuk mengambil Boolean
     * @param context, context
     * @param key, String
     * @param value, Boolean
     * @return Boolean
     */
    public static Boolean getPreference(Context context, String key, Boolean value) {
        // false is returned on any failure, whatever default was passed in.
        Boolean result = false;
        try {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            result = sharedPrefs.getBoolean(key, value);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get integer preference", e));
        }
        return result;
    }
}
