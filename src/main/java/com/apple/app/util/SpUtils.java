package com.apple.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.apple.app.login.bean.UserData;

/**
 * 用户信息保存（SharedPreferences 文件 fun_user）
 */
public class SpUtils {
    private static final String NAME = "fun_user";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setUserDetail(Context context, UserData data) {
        sp(context).edit()
                .putInt("fun_user_id", data.getFun_user_id())
                .putString("user_login", data.getUser_login())
                .putString("user_nicename", data.getUser_nicename())
                .putInt("sex", data.getSex())
                .putString("avatar_url", data.getAvatar_url())
                .putString("user_coin", String.valueOf(data.getUser_coin()))
                .putString("phone", data.getPhone())
                .apply();
    }

    public static int getUserId(Context context) {
        return sp(context).getInt("fun_user_id", 0);
    }

    public static void setToken(Context context, String token) {
        sp(context).edit().putString("token", token).apply();
    }

    public static String getToken(Context context) {
        return sp(context).getString("token", "");
    }

    public static String getUserName(Context context) {
        return sp(context).getString("user_nicename", "");
    }

    public static void setUserName(Context context, String name) {
        sp(context).edit().putString("user_nicename", name).apply();
    }

    public static String getUserImage(Context context) {
        return sp(context).getString("avatar_url", "");
    }

    public static void setUserImage(Context context, String url) {
        sp(context).edit().putString("avatar_url", url).apply();
    }

    public static long getUserCoin(Context context) {
        try {
            return Long.parseLong(sp(context).getString("user_coin", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setUserCoin(Context context, String coin) {
        sp(context).edit().putString("user_coin", coin).apply();
    }

    //是否已分班
    public static boolean isClass(Context context) {
        return sp(context).getBoolean("is_class", false);
    }

    public static void setClass(Context context, boolean isClass) {
        sp(context).edit().putBoolean("is_class", isClass).apply();
    }

    //班级类型 "1" = 板块作业
    public static String getClass_Type(Context context) {
        return sp(context).getString("class_type", "");
    }

    public static void setClass_Type(Context context, String type) {
        sp(context).edit().putString("class_type", type).apply();
    }

    public static boolean getJPush(Context context) {
        return sp(context).getBoolean("jpush", false);
    }

    public static void setJPush(Context context, boolean jPush) {
        sp(context).edit().putBoolean("jpush", jPush).apply();
    }

    //仅 WiFi 下播放
    public static boolean getWiFi(Context context) {
        return sp(context).getBoolean("wifi", false);
    }

    public static void setWiFi(Context context, boolean wifi) {
        sp(context).edit().putBoolean("wifi", wifi).apply();
    }

    public static String getUserPhone(Context context) {
        return sp(context).getString("phone", "");
    }

    public static void setUserPhone(Context context, String phone) {
        sp(context).edit().putString("phone", phone).apply();
    }

    public static void clearData(Context context) {
        sp(context).edit().clear().apply();
    }
}
