/*
 * Checks EditText input. On failure each method sets an error on the field, focuses it and returns
 * false, so callers can chain the checks with && and stop at the first bad field.
 */
package com.obveria.zsyx_market;

import android.widget.EditText;

import cn.zcx.android.widget.util.MatcherUtils;

public class ValidateUtil {
    public static boolean inNotNull(EditText view, String name) {
        String str = view.getText().toString();
        if (MatcherUtils.isEmpty(str)) {
            view.setError(name + "不能为空");
            view.setFocusable(true);
            view.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean isPhoneNum(EditText view) {
        String str = view.getText().toString();
        if (!MatcherUtils.isMobileNO(str)) {
            view.setError("请正确输入手机号");
            view.setFocusable(true);
            view.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean verify(EditText view, String okStr, String name) {
        String str = view.getText().toString();
        // The comparison is exact and case-sensitive: with okStr "1234", the input "1234 " fails,
        // and a null okStr makes every input fail.
        if (str != null && !str.equals(okStr)) {
            view.setError(name + "错误");
            view.setFocusable(true);
            view.requestFocus();
            return false;
        }
        return true;
    }

}
