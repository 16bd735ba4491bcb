/*
 * Shows the user's scenes in a two-column grid, fetched from the "scene" endpoint each time the
 * screen resumes. Replies arrive through onNetMessage, which rebuilds sList from a JSON array and
 * refreshes the adapter. A tap posts to that scene's task path. A long tap opens a confirm dialog
 * whose delete button calls doDelete, and onNetDelete then fetches the list again. sList is the
 * shared state: the adapter's row positions are used directly as indexes into it.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.adaptet.SceneAdapter;
import com.jx.guxing.appkit.bean.SceneBean;
import com.jx.guxing.appkit.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneActivity extends GosBaseActivity implements OnAdaptetClick {

    private SceneAdapter sceneAdapter;
    private RecyclerView recyclerView;
    private List<SceneBean> sList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes);
        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreate, picks up scenes added in AddSceneActivity when
        // the user comes back.
        getData();
    }


    private void bindView() {
        sList = new ArrayList<>();
        sceneAdapter = new SceneAdapter(this, sList, this);
        recyclerView = findViewById(R.id.recycler_scene);
        recyclerView.addItemDecoration(new SpaceItemDecoration(20, 10));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(sceneAdapter);

        findViewById(R.id.ll_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SceneActivity.this, AddSceneActivity.class));
            }
        });
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        doGet("scene", map);
    }

    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        try {
            // Only replies whose type is "get" rebuild the list; any other type goes no further
            // than the base handler.
            if (type.equals("get")) {
                // Clearing first keeps a reload from appending duplicates. Each array element must
                // carry the string fields id, remark and scene_name, or getString throws and the
                // loop stops.
                sList.clear();
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    SceneBean sceneBean = new SceneBean();

                    String id = json.getString("id");
                    sceneBean.setId(id);
                    String remark = json.getString("remark");
                    sceneBean.setRemark(remark);
                    String scene_name = json.getString("scene_name");
                    sceneBean.setScene_name(scene_name);
                    sList.add(sceneBean);
                }
                sceneAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The list was cleared or partly refilled, so the adapter is told of it here too.
            sceneAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(int id, int position) {
        JSONObject jsonObject = new JSONObject();

        // Builds a path such as scene/7/task for a scene whose id is "7", sent with an empty JSON
        // object as the body. position must be a valid index into sList.
        doPost("scene" + "/" + sList.get(position).getId() + "/" + "task", jsonObject);
    }

    @Override
    public void onItemlongClick(int id, int position) {
        quitAlert(this, sList.get(position));
    }

    protected void quitAlert(Context context, final SceneBean scene) {
        // The custom layout is set on the window only after show(), replacing the builder's
        // content, so both buttons are looked up on the window and not on the activity.
        final Dialog dialog = new AlertDialog.Builder(context).setView(new EditText(context)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_scene);
        LinearLayout llDelete = window.findViewById(R.id.ll_delete);
        LinearLayout llCancel = window.findViewById(R.id.ll_cancel);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not edited here; onNetDelete reloads it once the delete reply comes
                // back.
                doDelete("scene" + "/" + scene.getId());
                dialog.dismiss();
            }

        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onNetDelete(String trxcode, String data) {
        super.onNetDelete(trxcode, data);
        // Any delete reply triggers a full reload, so the grid drops the removed scene.
        getData();
    }
}
