package com.solbedor.browser.util;

import android.graphics.Bitmap;

public class QrCodeUtil {

    public static Bitmap createQrCode(String text, int width, int height) {
        return null;
    }
}
