/*
 * Static helpers: a context holder that stays null until setContext runs, the app's version name,
 * and pattern checks for mobile numbers and email addresses.
 */
package com.evleria.training.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

public class Utils {
    private static Context context;

    public static void setContext(Context context) {
        Utils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found gives an empty name.
            return "";
        }
    }

    /**
     * 是否为手机号（11位，1开头）
     */
    public static boolean isPhoneNumber(String phone) {
        // The whole string must be eleven digits: 1, then a digit from 3 to 9, then nine more. So
        // 13000000000 matches and 12000000000 doesn't.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 是否为邮箱地址
     */
    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
