package com.oblatia.framework.biz.util;

import android.content.Context;
import android.widget.Toast;

/**
 * String checks used by forms and parsers.
 */
public class StringToolUtils {

    public static final int PASSWORD_MIN = 6;
    public static final int PASSWORD_MAX = 16;

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A password must have 6 to 16 characters; with showTip the user is told when it has not.
     */
    public static boolean checkPassword(Context context, String password, boolean showTip) {
        if (password == null || password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            if (showTip && context != null) {
                Toast.makeText(context, "密码位数为6-16位哟~", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }
}
