package com.apple.app.util;

import android.content.Context;

import java.util.Map;

/**
 * 提交答案，服务器接受后回调
 */
public class PostTaskUtil {

    public interface CallBack {
        void success();
    }

    public static void post(Context context, String url, Map<String, Object> map, final CallBack callBack) {
        HttpHelper.postPd(context, url, map, new HttpHelper.HttpCallBack() {
            @Override
            public void success(String body) {
                if (callBack != null) {
                    callBack.success();
                }
            }
        });
    }
}
