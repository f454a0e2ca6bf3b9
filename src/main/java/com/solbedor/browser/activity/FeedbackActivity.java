/*
 * Collects feedback text and a contact number. A TextWatcher on the feedback field keeps a
 * remaining-count label against a 300-character limit. onClick on the submit view checks that both
 * fields are filled and that the network is up, then clears them and shows a result toast. The
 * edit fields also route clicks to onClick, where only the submit id is acted on.
 */
package com.solbedor.browser.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;
import com.solbedor.browser.util.ClickUtils;
import com.solbedor.browser.util.NetworkUtils;
import com.solbedor.browser.views.MyTitleBar;

/**
 * 建议反馈
 */
public class FeedbackActivity extends BaseActivity {
    private EditText feedbackEdit;
    private EditText mobileEdit;
    private TextView wordCountView;
    private MyTitleBar titleBar;
    /**
     * Despite the name, this holds the characters remaining. It starts at 300 and is recomputed on
     * each change as 300 minus the current length, floored at 0, so 120 typed characters gives
     * 180.
     */
    int maxLength = 300;
    private int selectionStart, selectionEnd;
    private CharSequence lastText;

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText("建议反馈");
        feedbackEdit = findViewById(R.id.et_feedback);
        mobileEdit = findViewById(R.id.et_mobile);
        feedbackEdit.setOnClickListener(this);
        mobileEdit.setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        wordCountView = findViewById(R.id.tv_left);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text passed before the edit so afterTextChanged can check its length.
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                maxLength = Math.max(0, 300 - feedbackEdit.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                wordCountView.setText("还可以输入" + maxLength + "个字");
                selectionStart = feedbackEdit.getSelectionStart();
                selectionEnd = feedbackEdit.getSelectionEnd();
                // Past 300, the span from one character before the cursor through selectionEnd is
                // deleted; with the cursor at 301 that is range 300 to 301. The text is then set
                // again and the cursor put back at its earlier start.
                if (lastText.length() > 300) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    feedbackEdit.setText(s);
                    feedbackEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_upload:
                String feedback = feedbackEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                String msg = "";
                // Checks run in order: empty feedback first, then empty contact, then network.
                // Only the last, successful branch clears the fields, and every path ends in one
                // toast.
                if (TextUtils.isEmpty(feedback)) {
                    msg = "不想说点什么吗";
                } else if (TextUtils.isEmpty(mobile)) {
                    msg = "请留下您的联系方式";
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        msg = "反馈成功，我们会留意您的反馈信息";
                        feedbackEdit.setText("");
                        mobileEdit.setText("");
                    } else {
                        msg = "网络异常，请检查网络";
                    }
                }
                showToast(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }
}
