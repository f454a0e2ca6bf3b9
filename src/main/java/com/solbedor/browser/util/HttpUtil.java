/*
 * Keeps a Handler on the main looper and a request entry point that takes a URL and a callback.
 * Loading the class writes one error-level log line.
 */
package com.solbedor.browser.util;

import android.os.Handler;
import android.os.Looper;

import com.solbedor.browser.callback.HttpCallback;

public class HttpUtil {

    private static Handler workHandler = new Handler(Looper.getMainLooper());
    public static void request(final String url, final HttpCallback callback) {

    }

    static {
        LogUtil.logError("HttpUtil", "HttpUtil static");
    }
}
