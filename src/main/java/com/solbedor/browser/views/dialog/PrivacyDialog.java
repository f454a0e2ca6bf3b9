/*
 * Privacy-consent dialog whose body text has two tappable, blue, bold phrases that open the user
 * agreement and privacy terms pages in MdWebViewActivity. The back key and outside taps cannot
 * close it, so the agree and cancel buttons are the way out. Either button reports to the
 * ButtonListener and then closes the dialog.
 */
package com.solbedor.browser.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.activity.MdWebViewActivity;
import com.solbedor.browser.util.ClickUtils;

/**
 * 隐私协议弹框
 */
public class PrivacyDialog extends BaseDialog {

    private String content;
    private TextView cancelView,okView,contentText;

    public PrivacyDialog(Activity activity, ButtonListener listener) {
        this.activity = activity;
        this.listener = listener;
        initDialog();
    }

    /**
     * Builds the body text and marks the two agreement titles by fixed character offsets, so any
     * edit to the text before them must also update str_agreement.
     */
    private SpannableString buildSpannable() {
        final View.OnClickListener userAgreementClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each link ignores taps for which ClickUtils.isFastClick returns true, then opens
                // its page with the matching title.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                MdWebViewActivity.start(activity,"用户协议","https://docs.example/quick-app-h5/commonUser.html?appName=耀动浏览器&company=示例公司");
            }
        };
        final View.OnClickListener privacyClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                MdWebViewActivity.start(activity,"隐私条款","https://docs.example/quick-app-h5/commonPrivate.html?appName=耀动浏览器&company=示例公司");
            }
        };

        final SpannableString spannableString=new SpannableString("1. 我们会遵循隐私政策收集、使用您的信息，但不会仅因同意隐私政策而采用强制捆绑的方式收集信息；\n" +
                "2.您可阅读《用户协议》和《隐私协议》了解详细信息。如您同意，请点击‘同意’开始接受我们的服务");

        // 《用户协议》中“用户协议”四字的起始位置
        int str_agreement=56;
        Log.e("privacy", "用户协议:"+str_agreement);
        // Counting from 0, line one ends at index 47 and the newline is 48; "2." is 49-50, 您可阅读 is
        // 51-54 and 《 is 55. So the title starts at 56, and [56, 60) covers its four characters.
        spannableString.setSpan(new ClickableLinkSpan(userAgreementClickListener),str_agreement,str_agreement + 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second title starts 7 later, skipping the 4 characters of 用户协议 plus 》和《, which gives
        // [63, 67).
        spannableString.setSpan(new ClickableLinkSpan(privacyClickListener),str_agreement + 7,str_agreement + 7 + 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Color and bold cover the same two ranges as the click spans; the different flags only
        // matter for text inserted at span edges, and a SpannableString's text cannot change.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),str_agreement,str_agreement + 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),str_agreement + 7,str_agreement + 7 + 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),str_agreement,str_agreement + 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),str_agreement + 7,str_agreement + 7 + 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    protected void initDialog(){
        super.initDialog();
        if(activity == null || activity.isFinishing()){
            return;
        }
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // view渲染
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.dialog_privacy, null);
        dialog.setContentView(contentView);
        contentText = contentView.findViewById(R.id.tv_content);
        contentText.setText(content);
        contentText.setText(buildSpannable());
        // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        cancelView = contentView.findViewById(R.id.tv_cancel);
        okView = contentView.findViewById(R.id.tv_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // Back key and outside taps are disabled, yet dismiss still closes the dialog because
        // BaseDialog.dismiss calls cancel directly.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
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
                break;
        }
        // Closes the dialog after either button once the listener has run.
        dismiss();
    }

    /**
     * Inner span that forwards taps to a View.OnClickListener; ClickableSpan's default drawing
     * also underlines the text.
     */
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener clickListener; //声明点击事件
        public ClickableLinkSpan(View.OnClickListener clickListener) {
            this.clickListener=clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }
    }

}
