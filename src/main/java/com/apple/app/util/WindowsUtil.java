/*
 * Starts and finishes activities, passing any parameters as one HashMap kept as a serializable
 * extra under the key "map", which getMap reads back on the receiving screen. Every jump and
 * result method goes through mapIntent, so a null map adds no extra and getMap then returns null.
 * back plays the return animation and sets no result, while backForResult and backForMapResult set
 * RESULT_OK.
 */
package com.apple.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.apple.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转，参数统一放在 extra "map"（HashMap）里
 */
public class WindowsUtil {
    private static final String MAP = "map";

    public static void directJump(Context context, Class<?> cls, boolean finish) {
        jumpForMap(context, cls, null, finish);
    }

    public static void directJumpForResult(Activity activity, Class<?> cls, int requestCode) {
        jumpForMapResult(activity, cls, null, requestCode);
    }

    /**
     * finish takes effect only when context is an Activity; with any other Context the new screen
     * starts and nothing is finished.
     */
    public static void jumpForMap(Context context, Class<?> cls, Map<String, Object> map, boolean finish) {
        context.startActivity(mapIntent(new Intent(context, cls), map));
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void jumpForMapResult(Activity activity, Class<?> cls, Map<String, Object> map, int requestCode) {
        activity.startActivityForResult(mapIntent(new Intent(activity, cls), map), requestCode);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Activity activity) {
        Bundle extras = activity.getIntent() == null ? null : activity.getIntent().getExtras();
        if (extras == null) {
            return null;
        }
        return (Map<String, Object>) extras.getSerializable(MAP);
    }

    //返回，不带结果
    public static void back(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.windows_return_from_click, R.anim.windows_return_out_click);
    }

    public static void backForResult(Activity activity) {
        backForMapResult(activity, null);
    }

    /**
     * RESULT_OK is set even for a null map, so the caller's onActivityResult sees success with an
     * intent carrying no "map" extra.
     */
    public static void backForMapResult(Activity activity, Map<String, Object> map) {
        activity.setResult(Activity.RESULT_OK, mapIntent(new Intent(), map));
        activity.finish();
    }

    private static Intent mapIntent(Intent intent, Map<String, Object> map) {
        if (map == null) {
            return intent;
        }
        // Any other Map implementation is copied into a new HashMap, so getSerializable on the
        // receiving side hands back a HashMap; a HashMap argument is passed on as is.
        HashMap<String, Object> hashMap = map instanceof HashMap ? (HashMap<String, Object>) map
                : new HashMap<String, Object>(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MAP, hashMap);
        intent.putExtras(bundle);
        return intent;
    }
}
