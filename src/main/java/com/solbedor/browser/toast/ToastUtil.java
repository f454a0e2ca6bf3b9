package com.solbedor.browser.toast;

import android.content.Context;

/**
 * @description: Toast工具
 */
public class ToastUtil {

  public static void showToast(Context context, String s) {
  }

}
