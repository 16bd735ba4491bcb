/*
 * Builds a scene from one chosen device and a name and posts it under "scene". onCreate requests
 * "bindings", and onNetMessage parses the returned devices into deviceList. selectDevice shows
 * that list in a dialog, and a tap on a row (onItemClick) records the device's did and label.
 * Pressing sure then needs both a did and a name before it posts one device task whose attrs carry
 * the switch state. Any onNetMessage reply whose code does not contain "bindings" is taken as
 * scene creation success and closes the screen.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.adaptet.SceneDeviceAdapter;
import com.jx.guxing.appkit.bean.DeviceBean;
import com.jx.guxing.appkit.utils.MyRecycleViewDivider;
import com.jx.guxing.appkit.utils.ToastUtil;
import com.jx.guxing.appkit.view.SwitchView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSceneActivity extends GosBaseActivity implements View.OnClickListener, OnAdaptetClick {

    private TextView tvFenzu;
    private EditText etName;
    private SwitchView svState;
    /**
     * Shared by onNetMessage, which appends to it, and by the adapter and onItemClick, which read
     * it by position; nothing here clears it, so each bindings reply adds rows.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    private Dialog dialog;
    private SceneDeviceAdapter deviceAdapter;
    /**
     * Null until a row is tapped in the dialog; the sure handler refuses to post while it is
     * empty.
     */
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        bindView();
        getData();
    }

    private void bindView() {
        tvFenzu = findViewById(R.id.tv_fenzu);
        etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.ll_fenzu).setOnClickListener(this);
        svState = findViewById(R.id.sv_state);
        // Both callbacks set the opened state explicitly so a tap actually flips the switch;
        // isOpened() is read later as the K1 attribute.
        svState.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                svState.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                svState.setOpened(false);
            }
        });
    }

    /**
     * Sends the request with no query parameters; the device list arrives asynchronously in
     * onNetMessage.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        doGet("bindings", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                if(TextUtils.isEmpty(did)){
                    ToastUtil.showMessage("请先选择设备!");
                }else{
                    String name = etName.getText().toString();
                    if(TextUtils.isEmpty(name)){
                        ToastUtil.showMessage("场景名称不能为空!");
                    }else{
                        try {
                            JSONObject json = new JSONObject();
                            // Only K1 depends on user input; S1 to S6 are always posted with the
                            // fixed values below.
                            json.put("K1",svState.isOpened());
                            json.put("S1",100);
                            json.put("S2",100);
                            json.put("S3",100);
                            json.put("S4",0);
                            json.put("S5",0);
                            json.put("S6",50);

                            // The tasks array always holds exactly one entry, the device task for
                            // the selected did.
                            JSONArray array = new JSONArray();
                            JSONObject object = new JSONObject();
                            object.put("task_type","device");
                            object.put("did",did);
                            object.put("attrs",json);
                            array.put(object);
                            
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("scene_name",name);
                            jsonObject.put("tasks",array);
                            LogUtils.e("上传数据："+jsonObject.toString());
                            doPost("scene", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.ll_fenzu:
                selectDevice(AddSceneActivity.this);
                break;
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    /**
     * Each call creates a new dialog and a new adapter and stores them in the fields, so dismiss
     * and notifyDataSetChanged act on the most recently opened one.
     */
    protected void selectDevice(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        EditText editText = new EditText(context);
        builder.setView(editText);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The content is replaced after show(), because AlertDialog installs its own layout when
        // it is first shown and would otherwise override this one.
        window.setContentView(R.layout.alert_fenzu);
        RecyclerView recyclerView = window.findViewById(R.id.recycler_fenzu);
        MyRecycleViewDivider divider = new MyRecycleViewDivider(AddSceneActivity.this, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color), 1);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(AddSceneActivity.this));
        // The adapter holds the list itself. Devices added after the dialog opens are announced
        // to it by onNetMessage.
        deviceAdapter = new SceneDeviceAdapter(deviceList, AddSceneActivity.this);
        recyclerView.setAdapter(deviceAdapter);
    }

    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        try {
            // Uses contains rather than equals, so any code that includes "bindings" is parsed as
            // a device list.
            if (trxcode.contains("bindings")) {
                JSONObject project = new JSONObject(data);
                // A missing key in any device object throws JSONException, which is caught below
                // and stops the loop, leaving only the devices parsed before it in the list.
                JSONArray jsonarray = project.getJSONArray("devices");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    String remark = jsonObject.getString("remark");
                    String mac = jsonObject.getString("mac");
                    String product_key = jsonObject.getString("product_key");
                    String did = jsonObject.getString("did");
                    String role = jsonObject.getString("role");
                    String is_online = jsonObject.getString("is_online");
                    LogUtils.e("remark:" + remark + "-->is_online" + is_online + "---->role:" + role);
                    DeviceBean deviceBean = new DeviceBean();
                    deviceBean.setRemark(remark);
                    deviceBean.setMac(mac);
                    deviceBean.setProduct_key(product_key);
                    deviceBean.setDid(did);
                    deviceBean.setIs_online(is_online);
                    deviceBean.setRole(role);
                    deviceList.add(deviceBean);
                }
                // The adapter exists only after selectDevice has run; if the reply comes first,
                // the list is simply shown when the dialog opens.
                if (deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showMessage("创建成功");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int id, int position) {
        // Without a remark the label is "设备" plus the MAC from index 6; for example,
        // "AABBCCDDEEFF" gives "设备DDEEFF".
        if(TextUtils.isEmpty(deviceList.get(position).getRemark())){
            tvFenzu.setText("设备"+deviceList.get(position).getMac().substring(6));
        }else{
            tvFenzu.setText(deviceList.get(position).getRemark());
        }
        did = deviceList.get(position).getDid();
        // Closes the dialog only after did is set, so sure can go ahead on the next press.
        dialog.dismiss();
    }

    /**
     * Long presses on a device row do nothing.
     */
    @Override
    public void onItemlongClick(int id, int position) {

    }
}
