/*
 * Exercises the scene list and the add-scene screen with Robolectric. Tapping a scene runs it, and
 * the test reads the device attributes that result from cloud.state(). A long press opens a dialog
 * with cancel and delete. The add screen checks the device choice and the name before it creates a
 * scene holding one device task. open() must run first; it builds SceneActivity, waits with
 * settle() and caches the list.
 */
package com.jx.guxing.appkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.guxing.appkit.DeviceModule.AddSceneActivity;
import com.jx.guxing.appkit.DeviceModule.SceneActivity;
import com.jx.guxing.appkit.view.SwitchView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScenesTest extends AppTestBase {

    private SceneActivity scenes;
    private RecyclerView list;

    private void open() throws Exception {
        scenes = Robolectric.buildActivity(SceneActivity.class, new Intent()).setup().get();
        settle();
        list = scenes.findViewById(R.id.recycler_scene);
    }

    @Test
    public void runsAndDeletesScenes() throws Exception {
        open();
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0).findViewById(R.id.ll_item_group);
        assertEquals("回家", ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
        row.performClick();
        settle();
        // Running "回家" is checked through the "latest" attributes recorded for device dRGB001
        // rather than through anything on screen.
        JSONObject rgb = cloud.state().getJSONObject("latest").getJSONObject("dRGB001");
        assertEquals(80, rgb.getInt("S6"));
        assertTrue(rgb.getBoolean("K1"));

        // The same row view is reused for both long presses because cancelling leaves the list
        // unchanged.
        row.performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ll_cancel).performClick();
        settle();
        assertFalse(d.isShowing());
        assertNotNull(find("scenes", "id", "s1"));
        row.performLongClick();
        // Choosing delete removes scene s1 from the state and empties the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        settle();
        assertNull(find("scenes", "id", "s1"));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void addsSceneWithDeviceTask() throws Exception {
        open();
        scenes.findViewById(R.id.ll_screen).performClick();
        Intent intent = shadowOf(scenes).getNextStartedActivity();
        AddSceneActivity a = Robolectric.buildActivity(AddSceneActivity.class, intent).setup().get();
        settle();
        EditText name = a.findViewById(R.id.et_name);
        name.setText("离家");
        // With a name but no device the toast is about the device, so the device check comes
        // before the name check.
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(toasted("请先选择设备!"));

        a.findViewById(R.id.ll_fenzu).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView devices = d.findViewById(R.id.recycler_fenzu);
        // settle() comes after the dialog opens because its device list is filled from a request.
        settle();
        assertEquals(3, devices.getChildCount());
        // Picking the second device writes its name into tv_fenzu and closes the dialog; that same
        // device is stored as dCW0001 in the created task.
        devices.getChildAt(1).performClick();
        assertEquals("设备D4E5F6", ((TextView) a.findViewById(R.id.tv_fenzu)).getText().toString());
        assertFalse(d.isShowing());

        // Once a device is chosen, an empty name is what blocks saving.
        name.setText("");
        a.findViewById(R.id.tv_sure).performClick();
        assertTrue(toasted("场景名称不能为空!"));
        name.setText("离家");
        SwitchView sv = a.findViewById(R.id.sv_state);
        // Opening the switch makes the created task carry K1 as true.
        sv.performClick();
        assertTrue(sv.isOpened());
        a.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals(2, cloud.state().getJSONArray("scenes").length());
        JSONArray tasks = find("scenes", "scene_name", "离家").getJSONArray("tasks");
        assertEquals(1, tasks.length());
        assertEquals("dCW0001", tasks.getJSONObject(0).getString("did"));
        assertTrue(tasks.getJSONObject(0).getJSONObject("attrs").getBoolean("K1"));
        assertTrue(toasted("创建成功"));
        assertTrue(a.isFinishing());
    }
}
