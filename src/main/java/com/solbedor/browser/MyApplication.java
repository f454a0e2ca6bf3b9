/*
 * Application subclass that logs app info when the base context is attached and again in onCreate,
 * then publishes itself through the static instance field. The instance field is null until
 * onCreate runs, so code that runs earlier cannot rely on it.
 */
package com.solbedor.browser;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solbedor.browser.util.AppInfoUtils;
import com.solbedor.browser.util.LogUtil;

import java.text.SimpleDateFormat;

public class MyApplication extends Application {
  public static MyApplication instance;
  /**
   * Bound to the looper of whichever thread first loads this class.
   */
  private final static Handler mainThreadHandler = new Handler(Looper.myLooper());
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
  public static String processName = "";

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    Log.e("dbg4", "MainApplication attachBaseContext:" + AppInfoUtils.getAppInfo(this));

  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    LogUtil.logInfo("dbg6", "MyApplication onCreate:" + AppInfoUtils.getAppInfo(this));
  }

  public void init() {

  }

}
