/*
 * Shows a short toast from any thread. When the caller is already on the main thread the toast is
 * shown at once; otherwise the same call is posted to a shared main-looper Handler. Null or empty
 * text is ignored.
 */
package com.solbedor.browser.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * @description: Toast工具
 */
public class ToastUtil {

  /**
   * Bound to the main looper, so runnables posted from worker threads run on the UI thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public static void showToast(final Context context, final String s) {
    // Null or empty text shows nothing.
    if (TextUtils.isEmpty(s)) {
      return;
    }
    // toast 需要在主线程中用
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    } else {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

}
