/*
 * Opens MdWebViewActivity the way other screens do, then checks its title, page loading, back
 * handling, link routing and the script bridge registered on the WebView as fengzhuan. The bridge
 * object is the activity itself; the test fetches it back from the shadow WebView and calls it
 * directly. Native graphics mode makes the QR bitmaps the bridge draws hold real pixels, so the
 * test can decode them with ZXing and compare the encoded URL.
 */
package com.solbedor.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dykjhw.ydbrowser.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solbedor.browser.activity.MdWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

/** The agreement page and the script bridge it offers as "fengzhuan". */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MdWebViewActivityTest extends AppTest {

    private static final String PAGE = "https://h5.example/quick-app-h5/commonUser.html?appName=x";
    private MdWebViewActivity page;
    private WebView web;

    @Before
    public void open() {
        // A plain Activity serves only as the caller of MdWebViewActivity.start; the intent that
        // start sends is then used to build the real page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MdWebViewActivity.start(from, "用户协议", PAGE);
        page = start(MdWebViewActivity.class, nextStarted());
        web = page.findViewById(R.id.webview);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels row by row into one array, the layout RGBLuminanceSource takes,
        // then binarizes them and decodes the result as a QR code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void showsTitleAndPageAndBackWalksHistoryThenCloses() {
        assertEquals("用户协议", text(page.findViewById(R.id.tv_title)));
        // The URL given to start is loaded unchanged.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        // Back walks the web history first and finishes the activity only when there is none.
        page.findViewById(R.id.rl_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void httpLinksLoadHereAndOthersGoToAnotherApp() {
        // An https link is claimed and loaded in this same WebView, so no intent is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/next"));
        assertEquals("https://h5.example/next", shadowOf(web).getLastLoadedUrl());
        assertNull(nextStarted());
        // Any other scheme is also claimed, but it goes to the system as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/x"));
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("weixin://dl/x"), out.getData());
    }

    @Test
    public void deviceTokenGoesOnlyToTheSameOrigin() {
        prefs().putString("sp_app_token", "token-1");
        MdWebViewActivity bridge = (MdWebViewActivity) shadowOf(web).getJavascriptInterface("fengzhuan");
        // The host match ignores case: H5.example matches the page's h5.example.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://H5.example/other.html", null);
        assertEquals("token-1", bridge.getDeviceToken());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://evil.example/", null);
        // A different host gets null.
        assertNull(bridge.getDeviceToken());
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://h5.example/", null);
        // The same host over http also gets null, so the scheme is part of the origin check.
        assertNull(bridge.getDeviceToken());
    }

    @Test
    public void shareQRcodeShowsTheCodeOfTheUrl() throws Exception {
        ((MdWebViewActivity) shadowOf(web).getJavascriptInterface("fengzhuan")).shareQRcode("https://a.example/x");
        // Drains the main looper, where the dialog work from the bridge call runs, before the
        // dialog is looked up.
        idle();
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qrcode);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The code is drawn at 400 by 400 pixels.
        assertEquals(400, code.getWidth());
        assertEquals(400, code.getHeight());
        assertEquals("https://a.example/x", decode(code));
    }

    private File[] waitForFiles(File dir, int count) throws InterruptedException {
        File[] files = dir.listFiles();
        // Polls up to 100 times at 50 ms intervals, about 5 seconds, until the directory holds
        // count files; the files == null check covers a directory that does not exist yet.
        for (int i = 0; i < 100 && (files == null || files.length < count); i++) {
            Thread.sleep(50);
            files = dir.listFiles();
        }
        // The extra 200 ms gives the last file time to finish writing before it is decoded.
        Thread.sleep(200);
        return dir.listFiles();
    }

    @Test
    public void shareWeChatAndMomentSaveTheCodeAsImages() throws Exception {
        File pictures = page.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        MdWebViewActivity bridge = (MdWebViewActivity) shadowOf(web).getJavascriptInterface("fengzhuan");
        bridge.shareWeChat("https://a.example/y");
        // Each share call saves one image in the app's external Pictures directory.
        assertEquals(1, waitForFiles(pictures, 1).length);
        bridge.shareWeChatMoment("https://a.example/y");
        File[] saved = waitForFiles(pictures, 2);
        assertEquals(2, saved.length);
        for (File file : saved) {
            try (FileInputStream in = new FileInputStream(file)) {
                // Both images decode back to the shared URL.
                assertEquals("https://a.example/y", decode(BitmapFactory.decodeStream(in)));
            }
        }
    }
}
