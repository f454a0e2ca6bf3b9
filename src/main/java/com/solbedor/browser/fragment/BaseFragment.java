/*
 * Caches the host Activity and the application context when attached, and a Handler when created,
 * for subclasses to use. onAttach runs before onCreate, so both contexts are set by the time the
 * Handler exists. showToast ignores null or empty text and shows a short toast with the
 * application context. When it is called off the main thread, it posts the toast through the
 * handler instead. onClick and onResume add no behavior for subclasses to rely on.
 */
package com.solbedor.browser.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context appContext;
    protected Activity activity;
    protected Handler handler;


    // 创建时初始化主线程 Handler
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Created on the main thread during onCreate, so posts from showToast run there.
        handler = new Handler();
    }

    // 关联宿主时获取 application context 和宿主 Activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context outlives the host Activity, so toasts shown through it don't
        // hold the Activity.
        appContext = getContext().getApplicationContext();
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {

    }

    protected void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {

            return;
        }
        // toast 需要在主线程中用, 防止线程间的消息传递的异常crash
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
