/*
 * Lists the devices of one group and lets the user remove one of them. onCreate takes the group id
 * from the "id" extra, binds deviceList to a GroupDeviceAdapter, and sends a GET for
 * "group/<id>/devices". The base class hands replies to onNetMessage, which rebuilds deviceList. A
 * confirmed delete records the row in index and sends a DELETE, and onNetDelete then drops that
 * row locally. The adapter holds the same list instance, so every change to deviceList is followed
 * by notifyDataSetChanged.
 */
package com.jx.guxing.appkit.ControlModule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.GroupDeviceAdapter;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.bean.GroupDeviceBean;
import com.jx.guxing.appkit.dialog.DialogCallk;
import com.jx.guxing.appkit.dialog.HintDialog;
import com.jx.guxing.appkit.utils.MyRecycleViewDivider;
import com.jx.guxing.appkit.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组下设备管理
 */
public class GroupDeviceActivity extends GosBaseActivity implements View.OnClickListener, OnAdaptetClick {


    /**
     * Passed by reference to the adapter and only changed in place (clear, add, remove), so the
     * adapter always sees the current rows.
     */
    private List<GroupDeviceBean> deviceList = new ArrayList<>();
    private SlideRecyclerView recyclerGroup;
    private GroupDeviceAdapter deviceAdapter;
    /**
     * Read once from the intent and used in the GET path, the DELETE path and the "id" field of
     * the delete body; a missing extra leaves it null, which concatenates as "null" in the paths.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_device);
        groupId = getIntent().getStringExtra("id");
        recyclerGroup = findViewById(R.id.recycler_group);
        recyclerGroup.addItemDecoration(new MyRecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color), 1));//添加分隔线
        recyclerGroup.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new GroupDeviceAdapter(this, deviceList, this);
        recyclerGroup.setAdapter(deviceAdapter);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        HashMap<String, String> map = new HashMap<>();
        // The map is empty; the list stays empty until onNetMessage handles the reply.
        doGet("group/" + groupId + "/devices", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Copies only "did" and "verbose_name" from each array element into a GroupDeviceBean; for
     * example, [{"did":"a1","verbose_name":"Lamp"}] gives one row. Replies whose trxcode lacks
     * "group" leave the list as it was.
     */
    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        try {
            // A reply replaces the whole list. If an entry lacks "did" or "verbose_name", the loop
            // stops with the list partly filled.
            if (trxcode.contains("group")) {
                deviceList.clear();
                // A reply that is not a JSON array throws here, after the clear, so zero rows are
                // shown.
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    GroupDeviceBean bean = new GroupDeviceBean();
                    JSONObject object = jsonArray.getJSONObject(i);
                    bean.setDid(object.getString("did"));
                    bean.setVerbose_name(object.getString("verbose_name"));
                    deviceList.add(bean);
                }
                deviceAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The list was cleared or partly refilled, so the adapter is told of it here too.
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Row chosen in the latest confirmed delete; onNetDelete removes at this position, so it must
     * still point to that row when the reply arrives.
     */
    private int index;

    /**
     * Neither trxcode nor data is checked: every delete callback removes deviceList[index].
     */
    @Override
    public void onNetDelete(String trxcode, String data) {
        super.onNetDelete(trxcode, data);
        deviceList.remove(index);
        deviceAdapter.notifyDataSetChanged();
    }


    /**
     * Only the row's delete button is handled; the request is built in the dialog callback, so
     * nothing is sent unless HintDialog calls getData.
     */
    @Override
    public void onItemClick(int id, final int position) {
        switch (id) {
            case R.id.tv_item_group_delete:
                new HintDialog(this, new DialogCallk() {
                    @Override
                    public void getData(String data) {
                        // Set inside the callback rather than on the tap, so a dialog that never
                        // calls back leaves the earlier index in place.
                        index = position;
                        try {
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(deviceList.get(position).getDid());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", groupId);
                            // The body holds a single did, for example {"id":"g1","dids":["a1"]},
                            // so one request covers one device.
                            jsonObject.put("dids", jsonArray);
                            doDelete("group/" + groupId + "/devices", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, "温馨提示", "是否删除改分组");
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemlongClick(int id, int position) {

    }


}
