/*
 * Renders text as a QR code bitmap: ZXing encodes it into a bit matrix, and each module is copied
 * into an ARGB pixel array.
 */
package com.solbedor.browser.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

public class QrCodeUtil {

    /**
     * A width x height black-on-white QR code of text, or null when it cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        try {
            // The UTF-8 hint lets non-ASCII text, such as Chinese, be encoded; without it ZXing
            // uses its default character set.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Row-major layout: pixel (x=3, y=2) in a 400-wide image goes to index 2*400+3 = 803.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            LogUtil.logError("QrCodeUtil", "createQrCode Exception:" + e.getMessage());
            return null;
        }
    }
}
