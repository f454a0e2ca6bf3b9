package com.solbedor.browser;

import android.view.View;
import android.widget.TextView;

/** Small helpers for driving screens in tests. */
public class Ui {

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
