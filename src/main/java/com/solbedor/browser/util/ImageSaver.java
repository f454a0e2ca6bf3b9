package com.solbedor.browser.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageSaver {

    public static void saveBitmap(Context context, Bitmap bitmap, int width) {

    }
}
