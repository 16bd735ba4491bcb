/*
 * Shows the user's groups and supports opening, renaming, deleting and adding them. onCreate sends
 * a GET for "group", and onNetMessage rebuilds groupList from the array reply. Tapping a row opens
 * GroupDeviceActivity for that group. The edit and delete buttons open dialogs whose callbacks
 * store the row in index (and the new name in groupName), then send a PUT or DELETE. onNetPut and
 * onNetDelete apply that change to the stored row locally. The add icon starts AddGroupActivity
 * for a result, and a resultCode of 200 triggers a fresh GET.
 */
package com.jx.guxing.appkit.ControlModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.GroupAdapter;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.bean.GroupBean;
import com.jx.guxing.appkit.dialog.DialogCallk;
import com.jx.guxing.appkit.dialog.HintDialog;
import com.jx.guxing.appkit.dialog.InputDialog;
import com.jx.guxing.appkit.utils.MyRecycleViewDivider;
import com.jx.guxing.appkit.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组管理
 */
public class GroupManagerActivity extends GosBaseActivity implements View.OnClickListener, OnAdaptetClick {

    /**
     * Shared by reference with GroupAdapter and changed only in place, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<GroupBean> groupList = new ArrayList<>();
    private SlideRecyclerView recyclerGroup;
    private GroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        recyclerGroup = findViewById(R.id.recycler_group);
        recyclerGroup.addItemDecoration(new MyRecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color), 1));//添加分隔线
        recyclerGroup.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new GroupAdapter(this, groupList, this);
        recyclerGroup.setAdapter(groupAdapter);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        HashMap<String, String> map = new HashMap<>();
        // The reply is parsed in onNetMessage; the same call is repeated in onActivityResult to
        // reload.
        doGet("group", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.iv_add:
                startActivityForResult(new Intent(this, AddGroupActivity.class), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Each element must carry "id" and "group_name". The id is kept for the PUT and DELETE paths
     * and as the extra handed to GroupDeviceActivity.
     */
    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        try {
            if (trxcode.contains("group")) {
                groupList.clear();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    GroupBean bean = new GroupBean();
                    JSONObject object = jsonArray.getJSONObject(i);
                    bean.setId(object.getString("id"));
                    bean.setGroup_name(object.getString("group_name"));
                    groupList.add(bean);
                }
                groupAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The list was cleared or partly refilled, so the adapter is told of it here too.
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both are written in a dialog callback just before the request is sent and read back when the
     * reply arrives. Edits and deletes share index, so the reply acts on whichever row was
     * confirmed last.
     */
    private String groupName;
    private int index;

    /**
     * The reply body is not parsed; the row takes the name the user typed. For example, renaming
     * row 1 to "Kitchen" sets groupList[1] to "Kitchen" once a PUT callback with "group" in
     * trxcode arrives.
     */
    @Override
    public void onNetPut(String trxcode, String data) {
        super.onNetPut(trxcode, data);
        if (trxcode.contains("group")) {
            groupList.get(index).setGroup_name(groupName);
            groupAdapter.notifyDataSetChanged();
        }

    }

    /**
     * No trxcode check: any delete callback removes groupList[index], and the rows below it move
     * up by one.
     */
    @Override
    public void onNetDelete(String trxcode, String data) {
        super.onNetDelete(trxcode, data);
        groupList.remove(index);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int id, final int position) {
        switch (id) {
            case R.id.fl_item:
                Intent intent = new Intent();
                intent.setClass(this, GroupDeviceActivity.class);
                // Passed under "id", the key GroupDeviceActivity reads.
                intent.putExtra("id", groupList.get(position).getId());
                startActivity(intent);
                break;
            case R.id.tv_item_group_edit:
                // The entered text goes into the PUT body as "group_name" and is kept in
                // groupName, so onNetPut can show it without parsing the reply.
                new InputDialog(this, new DialogCallk() {
                    @Override
                    public void getData(String data) {
                        index = position;
                        groupName = data;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("group_name", data);
                            doPut("group/" + groupList.get(position).getId(), jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, "重命名", "请输入分组名称");
                break;
            case R.id.tv_item_group_delete:
                new HintDialog(this, new DialogCallk() {
                    @Override
                    public void getData(String data) {
                        index = position;
                        // Only the path names the group; no body is passed.
                        doDelete("group/" + groupList.get(position).getId());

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

    /**
     * requestCode is ignored. Only resultCode 200 reloads, and the list is then cleared and
     * refilled through onNetMessage; any other result leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            HashMap<String, String> map = new HashMap<>();
            doGet("group", map);
        }
    }


}
