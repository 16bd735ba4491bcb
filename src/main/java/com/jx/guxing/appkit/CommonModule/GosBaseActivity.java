package com.jx.guxing.appkit.CommonModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.stetho.common.LogUtil;
import com.jx.guxing.appkit.http.OkHttpUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of every screen: the "set" preferences and the app REST API with the stored user token,
 * as in BaseFragment. Replies arrive on the UI thread: GET and POST through onNetMessage (type
 * "get" or "post"), PUT through onNetPut and DELETE through onNetDelete.
 */
public class GosBaseActivity extends FragmentActivity {

    /** SSID prefix of a device's own SoftAP network during Wi-Fi setup. */
    public static String SoftAP_Start = "Device-AP-";

    private static final String BASE_URL = "https://api.gizwits.com/app/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public SharedPreferences spf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spf = getSharedPreferences("set", Context.MODE_PRIVATE);
    }

    /**
     * trxcode is appended to the base path and may already carry a query. Entries in params
     * replace a same-named parameter of that query.
     */
    public void doGet(final String trxcode, HashMap<String, String> params) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + trxcode).newBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                urlBuilder.setQueryParameter(key, params.get(key));
            }
        }
        LogUtils.e("请求:" + urlBuilder.toString());
        send(trxcode, "get", new Request.Builder().url(urlBuilder.build()).get()
                .addHeader("Accept", "application/json"));
    }

    public void doPost(final String trxcode, JSONObject json) {
        LogUtil.e("请求数据：" + json);
        send(trxcode, "post", new Request.Builder().url(BASE_URL + trxcode)
                .post(RequestBody.create(JSON, json.toString())));
    }

    public void doPut(final String trxcode, String JsonData) {
        LogUtil.e("请求数据：" + JsonData);
        send(trxcode, "put", new Request.Builder().url(BASE_URL + trxcode)
                .put(RequestBody.create(JSON, JsonData)));
    }

    /**
     * Sends a DELETE with an empty form body.
     */
    public void doDelete(final String trxcode) {
        send(trxcode, "delete", new Request.Builder().url(BASE_URL + trxcode)
                .delete(new FormBody.Builder().build()));
    }

    public void doDelete(final String trxcode, JSONObject json) {
        LogUtil.e("请求数据：" + json);
        send(trxcode, "delete", new Request.Builder().url(BASE_URL + trxcode)
                .delete(RequestBody.create(JSON, json.toString())));
    }

    /**
     * Adds the auth headers and hands the reply body to the UI thread. Failures and error status
     * codes are not told apart, so error bodies arrive in the handlers too.
     */
    private void send(final String trxcode, final String type, Request.Builder builder) {
        // With no stored token, the user-token header is sent as an empty string.
        Request request = builder.addHeader("X-Gizwits-Application-Id", GosDeploy.setAppID())
                .addHeader("X-Gizwits-User-token", spf.getString("Token", "")).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("请求失败:" + trxcode + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String resBody = response.body().string();
                LogUtil.e("请求:" + trxcode + "\n\r" + "返回:" + resBody);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("put")) {
                            onNetPut(trxcode, resBody);
                        } else if (type.equals("delete")) {
                            onNetDelete(trxcode, resBody);
                        } else {
                            onNetMessage(trxcode, resBody, type);
                        }
                    }
                });
            }
        });
    }

    /**
     * No-op defaults, so a subclass overrides only the replies it handles.
     */
    public void onNetMessage(String trxcode, String data, String type) {
    }

    public void onNetPut(String trxcode, String data) {
    }

    public void onNetDelete(String trxcode, String data) {
    }
}
