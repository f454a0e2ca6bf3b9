/*
 * Supplies the fixed key "url" and ignores the context it is given.
 */
package com.solbedor.browser.config;

import android.content.Context;

public class AppConfigStore {

    public static final String getUrlKey(Context context) {
        return "url";
    }

}
