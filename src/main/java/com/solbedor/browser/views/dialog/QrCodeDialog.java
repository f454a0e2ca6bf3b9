/*
 * Shows a 400x400-pixel QR code of the given text in its own dialog, qrDialog, instead of the base
 * class's dialog. initDialog builds the dialog and the bitmap once. show retries the build if the
 * activity was unusable at construction, then displays the dialog sized to the screen width minus
 * side margins.
 */
package com.solbedor.browser.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.NetworkUtils;
import com.solbedor.browser.util.QrCodeUtil;

/**
 * 创建链接二维码显示弹框
 */
public class QrCodeDialog extends BaseDialog {

    private Dialog qrDialog;
    private View qrContentView;
    private ImageView qrImage;
    private String qrContent;

    public QrCodeDialog(Activity activity, String qrContent) {
        this.activity = activity;
        // activity must be non-null here; the context stored is used later to size the window.
        this.context = activity.getApplicationContext();
        this.qrContent = qrContent;
        initDialog();
    }

    @Override
    protected void initDialog(){
        if(activity == null || activity.isFinishing()){
            return;
        }
        // A built dialog is kept, so the QR bitmap is generated only once per instance.
        if(qrDialog != null){
            return;
        }
        qrDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // view渲染
        LayoutInflater inflater = activity.getLayoutInflater();
        qrContentView = inflater.inflate(R.layout.dialog_image, null);
        qrDialog.setContentView(qrContentView);
        qrImage = qrContentView.findViewById(R.id.iv_qrcode);
        // If encoding fails, createQrCode returns null and the image view is left without a
        // bitmap.
        Bitmap bitmap = QrCodeUtil.createQrCode(qrContent,400,400);
        qrImage.setImageBitmap(bitmap);
    }

    @Override
    public void show() {
        if(qrDialog == null){
            initDialog();
        }
        if(qrDialog != null && !qrDialog.isShowing()){
            qrDialog.show();
            Window window = qrDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Screen width minus twice dp2px(context,30), applied after show so it sizes the
            // visible window.
            params.width = NetworkUtils.getScreenWidthFromContext(context) - NetworkUtils.dp2px(context,30) * 2;  // 宽高可设置具体大小
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
            window.setAttributes(params);
        }
    }

    /**
     * Left empty because this dialog registers no click listeners.
     */
    @Override
    public void onClick(View v) {

    }

}
