/*
 * Reads the app's label and package metadata from PackageManager; both version lookups share
 * getPackageInfo, which turns a missing package into null so callers fall back instead of
 * throwing.
 */
package com.solbedor.browser.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty string when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    /**
     * One line for the log: package, version name and version code.
     */
    public static String getAppInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Joins package, version name and the code in parentheses, so versionName 1.0.0 with
        // versionCode 1 gives the package followed by "1.0.0 (1)"; on lookup failure only the
        // package name is returned.
        return info == null ? context.getPackageName() : info.packageName + " " + info.versionName + " (" + info.versionCode + ")";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
