/*
 * Base for fragments that inflate a layout supplied by the subclass and call a remote app API over
 * OkHttp. onCreateView inflates the layout, opens the preferences, then calls onBindView, so spf
 * is ready before any request a subclass starts there. doGet, doPut and doDelete each read the
 * stored user token, add application-id and token headers, and send the call asynchronously. Each
 * reply body is read on OkHttp's thread and handed to onNetGet, onNetPut or onNetDelete on the UI
 * thread. The trxcode is passed back so subclasses can tell their requests apart. Network failures
 * call no hook.
 */
package com.jx.guxing.appkit.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.stetho.common.LogUtil;
import com.jx.guxing.appkit.CommonModule.GosDeploy;
import com.jx.guxing.appkit.http.OkHttpUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected abstract int getLayoutId();
    public View mRootView;
    public SharedPreferences spf;
    /**
     * Name of the preferences file that holds the user token, opened once in onCreateView.
     */
    public String SPF_Name = "set";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;
        // A subclass that returns 0 gets no view, and neither spf nor onBindView is set up. The
        // request helpers then fail on the null spf.
        if (getLayoutId() != 0) {
            v = inflater.inflate(getLayoutId(), container, false);
            this.mRootView = v;
            this.spf = getActivity().getSharedPreferences(SPF_Name, Context.MODE_PRIVATE);
            onBindView(v);
        }
        return v;
    }

    public abstract void onBindView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }
    public void doGet(final String trxcode, HashMap<String, String> params) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // trxcode is appended to the base path as given, query string included. params are then
        // applied with setQueryParameter, which replaces a parameter of the same name: for
        // example, trxcode sharing?sharing_type=1 with params {sharing_type: 0} sends
        // sharing_type=0.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.gizwits.com/app/" + trxcode).newBuilder();
        LogUtils.e("请求的URL:"+"https://api.gizwits.com/app/" + trxcode);
        if (params != null) {
            for (String key : params.keySet()) {
                urlBuilder.setQueryParameter(key, params.get(key));
            }
        }
        LogUtils.e("请求:"+urlBuilder.toString());
        // An empty token is sent if none has been stored.
        String token = spf.getString("Token", "");
        String AppID = GosDeploy.setAppID();
        Request request = new Request.Builder().url(urlBuilder.build())
                .headers(headers == null ? new Headers.Builder().build() : Headers.of(headers)).get().addHeader("X-Gizwits-Application-Id", AppID).addHeader("X-Gizwits-User-token", token).build();
                // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, which may block, so it runs here
                // off the UI thread. The HTTP status is not checked, so error bodies reach the
                // hook like successes.
                final String resBody = response.body().string();
                LogUtil.e("请求:"+trxcode+"\n\r"+"返回:"+resBody);
                // The fragment may have left its screen before the reply came; the reply is then dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The hooks update views and adapters, so they are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onNetGet(trxcode, resBody);
                    }
                });
            }

        });
    }

    public void doDelete(final String trxcode ) {
        LogUtil.e("请求数据："+trxcode);
        // DELETE carries an empty form body, and all the request's information is in the path.
        FormBody formBody = new FormBody.Builder()
                .build();

        String token = spf.getString("Token", "");
        String AppID = GosDeploy.setAppID();
        Request request = new Request.Builder().url("https://api.gizwits.com/app/" + trxcode).delete(formBody)
                .addHeader("X-Gizwits-Application-Id", AppID)
                .addHeader("X-Gizwits-User-token", token).build();
                OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof ConnectTimeoutException) {
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String resBody = response.body().string();
                LogUtil.e("请求:"+trxcode+"\n\r"+"返回:"+resBody);
                // The fragment may have left its screen before the reply came; the reply is then dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onNetDelete(trxcode, resBody);
                    }
                });
            }

        });
    }
    /**
     * The default hooks do nothing, and subclasses override only the ones they use.
     */
    public void onNetDelete(String trxcode, String data) {
    }

    public void doPut(final String trxcode , String JsonData) {
        LogUtil.e("请求数据："+ JsonData);
        // The given JSON text is sent as the body under a text/plain media type.
        MediaType mediaType = MediaType.parse("text/plain");

        RequestBody body = RequestBody.create(mediaType, JsonData);
        String token = spf.getString("Token", "");
        String AppID = GosDeploy.setAppID();
        Request request = new Request.Builder().url("https://api.gizwits.com/app/" + trxcode).put(body)
                .addHeader("X-Gizwits-Application-Id", AppID)
                .addHeader("X-Gizwits-User-token", token).build();

        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof ConnectTimeoutException) {

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String resBody = response.body().string();
                LogUtil.e("请求:"+trxcode+"\n\r"+"返回:"+resBody);
                // The fragment may have left its screen before the reply came; the reply is then dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onNetPut(trxcode, resBody);
                    }
                });

            }
        });
    }

    public void onNetPut(String trxcode, String data) {
    }
    public void onNetGet(String trxcode, String data) {
    }
}
