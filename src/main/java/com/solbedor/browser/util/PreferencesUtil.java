/*
 * Wraps one private SharedPreferences file for the whole process and reads and writes booleans,
 * ints, strings and Gson-serialized objects. getInstance builds the single instance lazily from
 * the application context. When the file could not be opened, every getter returns a default and
 * every put does nothing. Each put commits synchronously through one shared editor, so the value
 * is on disk when the call returns.
 */
package com.solbedor.browser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class PreferencesUtil {
    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PreferencesUtil instance;
    private SharedPreferences preferences;
    private Gson gson;
    private SharedPreferences.Editor editor;

    /**
     * Only the first call uses the context; later calls return the cached instance whatever
     * context they pass, including null.
     */
    public static PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferencesUtil.class) {
                if (instance == null) {
                    instance = new PreferencesUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * With a null context all three fields stay null, so getters return their defaults and puts
     * are skipped.
     */
    private PreferencesUtil(Context context) {
        if (context != null) {
            preferences = context.getApplicationContext().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
            editor = preferences.edit();
            gson = new Gson();
        }
    }

    public boolean getBoolean(String key) {
        if (preferences != null) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return false;
    }

    /**
     * Reads the key's JSON string and rebuilds it as the given Type. A missing or empty value
     * returns null; a parse or conversion failure is logged and also returns null.
     */
    public <T> T getObject(String key, Type type) {
        T data = null;
        if (preferences != null) {
            String jsonStr = preferences.getString(key, "");
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            try {
                data = new Gson().fromJson(new JsonParser().parse(jsonStr), type);
            } catch (Exception e) {
                Log.e("error_tag", "PreferencesUtils getData Exception:" + e.getMessage());
            }
        }
        return data;
    }

    public String getString(String key) {
        return preferences != null ? preferences.getString(key, "") : "";
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * A null value is skipped; the stored key is left as it was.
     */
    public <T> void putObject(String key, T value) {
        if (editor != null && value != null) {
            editor.putString(key, gson.toJson(value));
            editor.commit();
        }
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            editor.commit();
        }
    }
}
