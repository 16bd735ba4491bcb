// Stand-in for the Gizwits SDK's main entry point: not the real SDK; it mirrors the devices bound in
// the cloud stand-in (stubs/cloud) and runs Wi-Fi setup against it. Base URL: system property
// "gizwits.api", else the public cloud address.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GizWifiSDK {
    static final String APP_ID = "sdk-stand-in";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private static GizWifiSDK instance;

    private final Map<String, GizWifiDevice> registry = new HashMap<>();
    private List<GizWifiDevice> lastList = new ArrayList<>();
    private GizWifiSDKListener listener;

    public static synchronized GizWifiSDK sharedInstance() {
        if (instance == null) instance = new GizWifiSDK();
        return instance;
    }

    public void setListener(GizWifiSDKListener l) {
        listener = l;
    }

    /**
     * Each call here makes a blocking HTTP request on the calling thread, whereas the SDK's
     * getDeviceList returns its cached list without going to the network.
     */
    public synchronized List<GizWifiDevice> getDeviceList() {
        try {
            Reply r = call("GET", "/app/bindings", null);
            if (r.code != 200) return new ArrayList<>(lastList);
            JSONArray arr = new JSONObject(r.body).getJSONArray("devices");
            List<GizWifiDevice> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                GizWifiDevice d = device(o.getString("did"));
                d.update(o.optString("mac"), o.optString("product_key"), o.optString("remark"), o.optString("dev_alias"));
                list.add(d);
            }
            lastList = list;
        } catch (Exception e) {
            // cloud not reachable: keep the last list
        }
        return new ArrayList<>(lastList);
    }

    /**
     * timeoutSeconds is ignored and the cloud request runs on the calling thread for up to the
     * client timeouts, while the SDK call returns at once and reports later through
     * didSetDeviceOnboarding.
     */
    public void setDeviceOnboarding(String ssid, String key, int timeoutSeconds) {
        if (ssid == null || ssid.isEmpty()) {
            notifyOnboarding(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, null, null, null);
            return;
        }
        try {
            JSONObject body = new JSONObject().put("ssid", ssid).put("password", key == null ? "" : key);
            Reply r = call("POST", "/app/onboarding", body);
            if (r.code == 200) {
                JSONObject o = new JSONObject(r.body);
                notifyOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, o.optString("mac"), o.optString("did"), o.optString("product_key"));
                return;
            }
        } catch (Exception e) {
            // fall through to timeout
        }
        notifyOnboarding(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_TIMEOUT, null, null, null);
    }

    private void notifyOnboarding(final GizWifiErrorCode code, final String mac, final String did, final String pk) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GizWifiSDKListener l = listener;
                if (l != null) l.didSetDeviceOnboarding(code, mac, did, pk);
            }
        });
    }

    /** The registry's device for did, created (with its latest data points) when new. */
    synchronized GizWifiDevice device(String did) {
        GizWifiDevice d = registry.get(did);
        if (d == null) {
            d = new GizWifiDevice(did);
            d.loadLatest();
            registry.put(did, d);
        }
        return d;
    }

    synchronized GizWifiDevice known(String did) {
        return registry.get(did);
    }

    static class Reply {
        int code;
        String body;
    }

    static Reply call(String method, String path, JSONObject body) throws IOException {
        String base = System.getProperty("gizwits.api", "https://api.gizwits.com");
        Request.Builder b = new Request.Builder().url(base + path).header("X-Gizwits-Application-Id", APP_ID);
        b.method(method, body == null ? null : RequestBody.create(JSON, body.toString()));
        try (Response resp = CLIENT.newCall(b.build()).execute()) {
            Reply r = new Reply();
            r.code = resp.code();
            r.body = resp.body() == null ? "" : resp.body().string();
            return r;
        }
    }
}
