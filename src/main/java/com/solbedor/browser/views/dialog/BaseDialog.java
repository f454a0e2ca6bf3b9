/*
 * Base for the popup dialogs: subclasses set activity and listener, build their Dialog in
 * initDialog, and display it through show, which resizes the window to the screen width minus side
 * margins. Being a View.OnClickListener, a subclass registers itself on its buttons and overrides
 * onClick.
 */
package com.solbedor.browser.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.NetworkUtils;

/**
 * 弹框基类
 */
public class BaseDialog implements View.OnClickListener {

    protected Activity activity = null;
    protected Context context = null;
    protected Dialog dialog = null;
    protected View contentView;
    protected ButtonListener listener;

    protected static Handler workHandler = new Handler(Looper.getMainLooper());


    /**
     * Uses cancel, which also dismisses, so any cancel listener on the dialog runs too; with no
     * dialog built it does nothing.
     */
    public void dismiss() {
        if(dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected void initDialog(){
        if(activity == null || activity.isFinishing()){
            return;
        }
        // An existing dialog is kept, so repeated calls do not replace it.
        if(dialog != null){
            return;
        }
        this.context= activity.getApplicationContext();
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus twice dp2px(activity,40); for example, if that returns 120 on a
        // 1080px screen, the width is 1080 - 240 = 840.
        params.width = NetworkUtils.getScreenWidth(activity) - NetworkUtils.dp2px(activity,40) * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
        window.setAttributes(params);
    }

    public void show() {
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
            // Attributes are set again after show, with 42 per side instead of 40, and this is the
            // width the visible window keeps.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = NetworkUtils.getScreenWidth(activity) - NetworkUtils.dp2px(activity,42) * 2;  // 宽高可设置具体大小
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度
            window.setAttributes(params);
        }
    }

    public interface ButtonListener {

        void onConfirm();  // 确定事件

        void onCancel();  // 取消事件
    }
}
