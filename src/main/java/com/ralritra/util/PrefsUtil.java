/*
 * Reads, writes and clears values in the private SharedPreferences file "share_date". putPref and
 * getPref choose the typed method from the value's simple class name. clearPrefs removes every key
 * and saves through EditorCompat, which calls apply when that method exists and commit otherwise.
 */
package com.ralritra.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtil {
    public static void clearPrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only this one file is cleared; preferences stored under other file names are untouched.
        editor.clear();
        EditorCompat.applyOrCommit(editor);
    }

    //apply()不可用时退回到commit()
    private static class EditorCompat {
        /**
         * Looked up once, when the nested class is loaded. A null value means the platform Editor
         * has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // fall through
            }
            return null;
        }

        /**
         * apply returns at once and writes in the background. If the reflective call fails for any
         * of the three caught reasons, commit runs instead and blocks until the data is written.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException e) {
                    // fall through
                } catch (IllegalAccessException e) {
                    // fall through
                } catch (InvocationTargetException e) {
                    // fall through
                }
            }
            editor.commit();
        }
    }

    /**
     * Dispatches on the simple class name. Other types, such as Double, are silently skipped, but
     * commit still runs. A null value throws.
     */
    public static void putPref(Context context, String key, Object value) {

        String type = value.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }

        // Always uses commit, which writes on the calling thread, whereas clearPrefs prefers
        // apply.
        editor.commit();
    }

    /**
     * The type of defValue decides which getter is used, so it must match the stored type or the
     * read throws ClassCastException. An unsupported type returns null.
     */
    public static Object getPref(Context context, String key, Object defValue) {
        Object value = null;
        // A null defValue throws here, because its class is needed to choose the getter.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            // For example, getPref(ctx, "k", "") returns the stored String, or "" when the key is
            // absent.
            value = sp.getString(key, (String) defValue);
        } else if ("Integer".equals(type)) {
            value = sp.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(type)) {
            value = sp.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            value = sp.getLong(key, (Long) defValue);
        }

        return value;
    }

}
