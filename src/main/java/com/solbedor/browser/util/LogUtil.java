/*
 * Sends tagged messages to Android's Log: logError writes at error level and logInfo at info
 * level, both through writeLog.
 */
package com.solbedor.browser.util;

import android.util.Log;

import java.text.SimpleDateFormat;

public class LogUtil {

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd_HH");

    public static void logError(String TAG, String text) {
        writeLog(TAG, text, 'e');
    }

    public static void logInfo(String TAG, String text) {
        writeLog(TAG, text, 'i');
    }

    /**
     * Only the char 'e' selects Log.e; any other level char, including 'i', goes to Log.i.
     */
    private static void writeLog(String TAG, String text, char logLevel) {
        if (logLevel == 'e') {
            Log.e(TAG, text);
        } else {
            Log.i(TAG, text);
        }
    }
}
