package com.apple.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：后台线程发请求，主线程回调；error_code == 0 才回调 success，否则提示 error_msg
 */
public class HttpHelper {
    private static HttpHelper instance;
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface HttpCallBack {
        void success(String body);
    }

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void post(Context context, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(context, url, "POST", params, false, null, callBack);
    }

    //带进度框的 post
    public static void postPd(Context context, String url, Map<String, Object> params, HttpCallBack callBack) {
        ProgressDialog pd = null;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            pd = new ProgressDialog(context);
            pd.setMessage("加载中...");
            pd.setCancelable(false);
            pd.show();
        }
        request(context, url, "POST", params, false, pd, callBack);
    }

    public void get(Context context, String url, HttpCallBack callBack) {
        request(context, url, "GET", null, false, null, callBack);
    }

    public void upLoadFile(Context context, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(context, url, "POST", params, true, null, callBack);
    }

    //上传录音做语音识别
    public void upVoiceFile(Context context, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(context, url, "POST", params, true, null, callBack);
    }

    private static void request(final Context context, final String url, final String method,
                                final Map<String, Object> params, final boolean multipart,
                                final ProgressDialog pd, final HttpCallBack callBack) {
        final String token = SpUtils.getToken(context);
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod(method);
                    conn.setRequestProperty("token", token == null ? "" : token);
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        byte[] data;
                        if (multipart) {
                            String boundary = "----FunXue" + System.currentTimeMillis();
                            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                            data = multipartBody(params, boundary);
                        } else {
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            data = formBody(params);
                        }
                        OutputStream out = conn.getOutputStream();
                        out.write(data);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = in == null ? "" : new String(readAll(in), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    body = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final int httpCode = code;
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            try {
                                pd.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        handle(context, httpCode, result, callBack);
                    }
                });
            }
        });
    }

    private static void handle(Context context, int httpCode, String body, HttpCallBack callBack) {
        if (body == null) {
            Utils.show(context, "网络连接失败");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            Utils.show(context, "网络连接失败");
            return;
        }
        boolean ok;
        try {
            ok = Double.parseDouble(json.optString("error_code", "-1").trim()) == 0;
        } catch (NumberFormatException e) {
            ok = false;
        }
        if (httpCode == HttpURLConnection.HTTP_OK && ok) {
            if (callBack != null) {
                callBack.success(body);
            }
        } else {
            String msg = json.optString("error_msg");
            Utils.show(context, msg.isEmpty() ? "网络连接失败" : msg);
        }
    }

    private static byte[] formBody(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] multipartBody(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File && !((File) value).isFile()) {
                    continue; //文件不存在就不传
                }
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (value instanceof File) {
                    File file = (File) value;
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    FileInputStream in = new FileInputStream(file);
                    out.write(readAll(in));
                } else {
                    head.append("\r\n\r\n").append(value == null ? "" : value.toString());
                    out.write(head.toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
