/*
 * Shared string keys for passing values between screens, broadcast action names, and two mutable
 * static fields holding global mode state.
 */
package com.apple.app.util;

/**
 * 页面间传值的 key、广播 action 与全局状态
 */
public class Constant {
    // map 的 key
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CODE = "code";
    public static final String LIST = "list";
    public static final String PHONE = "phone";
    public static final String IS_FINISH = "is_finish";

    // 广播
    public static final String TO_MAIN_FIRST_CODE = "com.apple.app.TO_MAIN_FIST";
    public static final String HAVE_TASK_CODE = "com.apple.app.HAVE_TASK";
    public static final String DISMISS_TASK_CODE = "com.apple.app.DISMISS_TASK";

    // 1 考试，4 板块作业，0 普通作业
    public static int TYPE = 0;
    /**
     * Mutable and shared by every reader in the process; nothing here resets them.
     */
    public static int GRADES_TYPE = 0;
}
