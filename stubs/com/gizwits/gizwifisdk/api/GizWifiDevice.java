// Stand-in for the Gizwits SDK's device object: not the real SDK; keeps the device's data points in
// memory (seeded from the cloud stand-in's latest data) and echoes writes back through the listener.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice implements Parcelable {
    private final String did;
    private String mac = "";
    private String productKey = "";
    private String remark = "";
    private String alias = "";
    private GizWifiDeviceListener listener;
    private final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();

    GizWifiDevice(String did) {
        this.did = did;
    }

    void update(String mac, String productKey, String remark, String alias) {
        this.mac = mac;
        this.productKey = productKey;
        this.remark = remark;
        this.alias = alias;
    }

    void loadLatest() {
        try {
            GizWifiSDK.Reply r = GizWifiSDK.call("GET", "/app/devdata/" + did + "/latest", null);
            if (r.code != 200) return;
            JSONObject attr = new JSONObject(r.body).optJSONObject("attr");
            if (attr == null) return;
            for (Iterator<String> it = attr.keys(); it.hasNext(); ) {
                String k = it.next();
                data.put(k, attr.get(k));
            }
        } catch (Exception e) {
            // cloud not reachable: start with no data points
        }
    }

    public String getDid() { return did; }
    public String getMacAddress() { return mac; }
    public String getProductKey() { return productKey; }
    public String getRemark() { return remark; }
    public String getAlias() { return alias; }

    public void setListener(GizWifiDeviceListener l) {
        listener = l;
    }

    /** Writes and status reach the listener whether subscribed or not, so nothing to keep. */
    public void setSubscribe(boolean subscribe) {
    }

    public void getDeviceStatus() {
        deliver(new ConcurrentHashMap<>(data), 0);
    }

    /**
     * The SDK sends the values to the device and passes on what the device reports back; this stub
     * merges them into its own map at once and echoes the whole map with the caller's sn.
     */
    public void write(ConcurrentHashMap<String, Object> dataMap, int sn) {
        if (dataMap != null) data.putAll(dataMap);
        deliver(new ConcurrentHashMap<>(data), sn);
    }

    private void deliver(final ConcurrentHashMap<String, Object> copy, final int sn) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GizWifiDeviceListener l = listener;
                if (l != null) l.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, GizWifiDevice.this, copy, sn);
            }
        });
    }

    /**
     * The SDK reports the outcome through the listener's didSetCustomInfo callback; this stub
     * never calls the listener here and keeps the new values locally whatever the cloud call
     * returns.
     */
    public void setCustomInfo(String remark, String alias) {
        if (remark != null) this.remark = remark;
        if (alias != null) this.alias = alias;
        try {
            JSONObject body = new JSONObject().put("remark", this.remark).put("dev_alias", this.alias);
            GizWifiSDK.call("PUT", "/app/bindings/" + did, body);
        } catch (Exception e) {
            // failures ignored
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(mac);
        dest.writeString(productKey);
        dest.writeString(remark);
        dest.writeString(alias);
    }

    public static final Parcelable.Creator<GizWifiDevice> CREATOR = new Parcelable.Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            String did = in.readString();
            String mac = in.readString(), pk = in.readString(), remark = in.readString(), alias = in.readString();
            GizWifiSDK sdk = GizWifiSDK.sharedInstance();
            GizWifiDevice d = sdk.known(did);
            if (d == null) {
                d = sdk.device(did);
                d.update(mac, pk, remark, alias);
            }
            return d;
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };

    @Override
    public String toString() {
        return "GizWifiDevice{did=" + did + ", mac=" + mac + "}";
    }
}
