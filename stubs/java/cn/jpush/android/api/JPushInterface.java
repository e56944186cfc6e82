// Stand-in for the JPush client's JPushInterface (the push SDK is not served by any registry):
// the action/extra names, alias and tags and the stopped flag kept in SharedPreferences "jpush".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /** 设置别名和标签，结果通过回调返回（0 = 成功） */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // Unlike JPush, which registers the alias and tags with its server and reports the outcome
        // later, this stub only saves them in SharedPreferences and answers code 0 straight away.
        SharedPreferences.Editor editor = sp(context).edit().putString("alias", alias);
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<String>(tags));
        }
        editor.commit();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static boolean isPushStopped(Context context) {
        return sp(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        sp(context).edit().putBoolean("stopped", false).commit();
    }

    public static void stopPush(Context context) {
        sp(context).edit().putBoolean("stopped", true).commit();
    }
}
