/*
 * Lets the user pick one bound device and returns it to the calling screen. onCreate requests
 * "bindings" once, and the reply's "devices" array is turned into DeviceBean rows. Tapping a row
 * records its position in index and marks it in the adapter. The confirm button then sends back
 * the device's did and a display name with result code 200 and closes the screen. index stays -1
 * until a row is tapped, and the confirm handler checks for that.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.adaptet.SelectDeviceAdapter;
import com.jx.guxing.appkit.bean.DeviceBean;
import com.jx.guxing.appkit.utils.MyRecycleViewDivider;
import com.jx.guxing.appkit.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeleceDeviceActivity extends GosBaseActivity implements OnAdaptetClick, View.OnClickListener {

    private List<DeviceBean> deviceList = new ArrayList<>();
    private SelectDeviceAdapter selectDeviceAdapter;
    private RecyclerView recyclerDevice;
    /**
     * -1 means nothing is chosen yet; otherwise it holds a position in deviceList set by
     * onItemClick.
     */
    private int index=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selece_device);
        findViewById(R.id.fl_select_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        recyclerDevice = findViewById(R.id.recycler_device);
        recyclerDevice.setLayoutManager(new LinearLayoutManager(this));
        selectDeviceAdapter = new SelectDeviceAdapter(deviceList, this);
        recyclerDevice.addItemDecoration(new MyRecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getColor( R.color.view_color),1));
        recyclerDevice.setAdapter(selectDeviceAdapter);

        HashMap<String,String> map=new HashMap<>();
        // Runs only in onCreate, so deviceList is filled once; the reply handler appends rows and
        // does not clear the list.
        doGet("bindings",map);
    }

    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        try {
            // Replies are matched by a substring of trxcode, not by type. The reply must be an
            // object whose "devices" array holds objects with all six string fields. If one is
            // missing, getString throws, the rows parsed so far stay in the list, and the adapter
            // is not refreshed.
            if (trxcode.contains("bindings")){
                JSONObject jsonObject1 = new JSONObject(data);
                JSONArray jsonArray =jsonObject1.getJSONArray("devices");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String remark = json.getString("remark");
                    String mac = json.getString("mac");
                    String product_key = json.getString("product_key");
                    String did = json.getString("did");
                    String role=json.getString("role");
                    String is_online=json.getString("is_online");
                    LogUtils.e("remark:"+ remark+"-->is_online"+is_online+"---->role:"+role);
                    DeviceBean deviceBean = new DeviceBean();
                    deviceBean.setRemark(remark);
                    deviceBean.setMac(mac);
                    deviceBean.setProduct_key(product_key);
                    deviceBean.setDid(did);
                    deviceBean.setIs_online(is_online);
                    deviceBean.setRole(role);
                    deviceList.add(deviceBean);
                }
                selectDeviceAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int id, int position) {
        switch (id){
            // Only taps on the row container count; the position kept in index is what the confirm
            // button later reads.
            case R.id.fl_device_item:
                index=position;
                selectDeviceAdapter.select(position);
                break;
        }
    }

    @Override
    public void onItemlongClick(int id, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_select_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Shows a toast asking the user to pick a device first when nothing is chosen.
                if (index==-1){
                    ToastUtil.showMessage("请先选择设备");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("did",deviceList.get(index).getDid());
                    // Falls back to a name made of a fixed prefix plus the mac from its seventh
                    // character on. A 12-character mac keeps its last 6 characters, and a mac
                    // shorter than 6 characters makes substring throw.
                    if (TextUtils.isEmpty(deviceList.get(index).getRemark())){
                        intent.putExtra("deviceName","设备"+deviceList.get(index).getMac().substring(6));
                    }else {
                        intent.putExtra("deviceName",deviceList.get(index).getRemark());
                    }
                    // The caller receives result code 200 with the extras did and deviceName.
                    setResult(200, intent);
                    finish();
                }
                break;
        }
    }
}
