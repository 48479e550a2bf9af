/*
 * Helpers for one vendor's Android system: reading a system property by running the getprop shell
 * command, detecting that system from the manufacturer and a version property, and opening its
 * auto-start settings screen.
 */
package com.ralritra.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MiuiUtil {

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is kept, and it may be empty or null when the property
            // is unset.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // Returns null when the command cannot be run or read.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }


    public static void openAutoStartSettings(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.OP_AUTO_START");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // startActivity throws ActivityNotFoundException when no activity handles this action, so
        // callers should check isMiui first.
        context.startActivity(intent);
    }



    public static boolean isMiui()
    {
        boolean ismiui=false;
        try {
            String  manufacturer = Build.MANUFACTURER.toLowerCase();
            // Both conditions must hold: the manufacturer must match after lowercasing, and the
            // version property must be non-empty. Any exception gives false.
            if (manufacturer.equals("xiaomi") && !TextUtils.isEmpty(MiuiUtil.getSystemProperty("ro.miui.ui.version.name"))){
                return true;
            }
        }catch (Exception e){

        }
        return  ismiui;
    }
}
