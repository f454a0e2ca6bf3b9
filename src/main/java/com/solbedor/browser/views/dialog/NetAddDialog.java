/*
 * Dialog for entering a title and a URL. OK hands both field texts to a NetAddListener; cancel
 * notifies the listener and closes the dialog. OK leaves the dialog open, so the caller decides
 * when to call dismiss, for example after checking the input.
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
 * 添加网址弹框
 */
public class NetAddDialog extends BaseDialog {

    private TextView cancelView,okView,titleInput,urlInput;
    /**
     * Kept apart from the base listener because onConfirm here carries the two strings.
     */
    private NetAddListener netAddListener;

    public NetAddDialog(Activity activity, NetAddListener listener) {
        this.activity = activity;
        this.netAddListener = listener;
        initDialog();
    }

    @Override
    protected void initDialog(){
        // The base call prepares a dialog that the one created below replaces; the width is set
        // later in BaseDialog.show.
        super.initDialog();
        if(activity == null || activity.isFinishing()){
            return;
        }
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // view渲染
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_net_add, null);
        dialog.setContentView(contentView);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        okView = contentView.findViewById(R.id.tv_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        titleInput = contentView.findViewById(R.id.et_net_title);
        urlInput = contentView.findViewById(R.id.et_net_url);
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
                if(netAddListener != null){
                    netAddListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if(netAddListener != null){
                    // Both texts are read at click time from the fields' current contents.
                    netAddListener.onConfirm(titleInput.getText().toString(),urlInput.getText().toString());
                }
                // No dismiss on this path, so the dialog stays open after OK.
                break;
        }
    }

    public interface NetAddListener {

        void onConfirm(String title,String url);  // 确定事件

        void onCancel();  // 取消事件
    }
}
