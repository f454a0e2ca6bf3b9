/*
 * Holds a global tap gate and hands web downloads to the system DownloadManager. The gate keeps
 * one static timestamp shared by every caller in the process, so an accepted tap on one view can
 * suppress a tap on another view within the interval.
 */
package com.solbedor.browser.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

public class ClickUtils {

    private static final int MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True for a tap within 500 ms of the last accepted tap; only accepted taps move the mark.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // If the last accepted tap was at 1000 ms, a tap at 1400 gives 400 < 500 and is rejected,
        // with the mark left at 1000; a tap at 1500 gives 500 and is accepted.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 交给系统下载管理器下载
     */
    public static void handleDownload(Context context, String url) {
        // The name is guessed from the URL alone because no Content-Disposition or MIME type is
        // passed; it titles the notification and names the file in the app's external Downloads
        // directory.
        String fileName = URLUtil.guessFileName(url, null, null);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
