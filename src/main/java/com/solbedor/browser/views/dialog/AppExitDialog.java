/*
 * Exit-confirmation dialog whose cancel and OK buttons report to a ButtonListener and then close
 * it. The constructor builds the dialog at once; if the activity was missing or finishing at that
 * time, show retries the build.
 */
package com.solbedor.browser.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.ClickUtils;

/**
 * 退出应用提示弹框
 */
public class AppExitDialog extends BaseDialog {

    private TextView cancelView,okView;

    public AppExitDialog(Activity activity, ButtonListener listener) {
        this.activity = activity;
        this.listener = listener;
        initDialog();
    }

    @Override
    protected void initDialog(){
        // The base call sizes its own window, but the Dialog created next replaces it; the final
        // width is applied later in BaseDialog.show.
        super.initDialog();
        if(activity == null || activity.isFinishing()){
            return;
        }
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // view渲染
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_app_exit, null);
        dialog.setContentView(contentView);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        okView = contentView.findViewById(R.id.tv_ok);
        cancelView.setOnClickListener(this);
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
        // Clicks for which ClickUtils.isFastClick returns true are ignored and leave the dialog
        // open.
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
                break;
        }
        // Each accepted click on either button closes the dialog after the listener has run.
        dismiss();
    }
}
