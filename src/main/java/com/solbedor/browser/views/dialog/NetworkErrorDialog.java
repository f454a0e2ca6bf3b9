/*
 * Network-error dialog whose OK button notifies a ButtonListener, opens the system Wi-Fi settings
 * screen and then closes the dialog.
 */
package com.solbedor.browser.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.ClickUtils;

/**
 * 网络错误提示弹框
 */
public class NetworkErrorDialog extends BaseDialog {

    private TextView okView;
    public NetworkErrorDialog(Activity activity, ButtonListener listener) {
        this.activity = activity;
        this.listener = listener;
        initDialog();
    }

    @Override
    protected void initDialog(){
        super.initDialog();
        if(activity == null || activity.isFinishing()){
            return;
        }
        // Replaces any dialog the base call built; the width is set later in BaseDialog.show.
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // view渲染
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_network_error, null);
        dialog.setContentView(contentView);
        okView = contentView.findViewById(R.id.tv_ok);
        // Only the OK view gets this click listener in this class.
        okView.setOnClickListener(this);
    }

    @Override
    public void show() {
        if(dialog == null){
            initDialog();
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                break;
            case R.id.tv_ok:
                if(listener != null){
                    listener.onConfirm();
                }
                // 进入系统WiFi设置页面
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Launched from the stored activity after onConfirm, so the listener acts before
                // the settings screen opens.
                activity.startActivity(intent);
                break;
        }
        // Each accepted click closes the dialog, even after the settings screen has been launched.
        dismiss();
    }
}
