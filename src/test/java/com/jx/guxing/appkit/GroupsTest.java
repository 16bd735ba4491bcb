/*
 * Drives the group screens through Robolectric and checks each result both on screen and in the
 * JSON returned by cloud.state() or find(). The screens covered are listing, adding through the
 * add screen, renaming and deleting through row dialogs, opening one group's device list to remove
 * a device, and the left swipe that reveals a row's actions. Each test calls open() first, which
 * builds the manager screen, waits with settle() and caches its list. Rows are read by child
 * index, so the assertions assume every seeded row is laid out as a child of the RecyclerView.
 */
package com.jx.guxing.appkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.guxing.appkit.ControlModule.AddGroupActivity;
import com.jx.guxing.appkit.ControlModule.GroupDeviceActivity;
import com.jx.guxing.appkit.ControlModule.GroupManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class GroupsTest extends AppTestBase {

    /**
     * Both fields are set only by open(), so every test must call it before touching them.
     */
    private GroupManagerActivity manager;
    private RecyclerView list;

    /**
     * settle() runs before the list is looked up so the rows from the group request are already
     * bound when tests count them.
     */
    private void open() throws Exception {
        manager = Robolectric.buildActivity(GroupManagerActivity.class, new Intent()).setup().get();
        settle();
        list = manager.findViewById(R.id.recycler_group);
    }

    /**
     * getChildAt indexes laid-out children, not adapter positions, so this only reaches rows that
     * are currently attached; a row index past the child count gives null and a
     * NullPointerException.
     */
    private static String name(RecyclerView r, int row) {
        return ((TextView) r.getChildAt(row).findViewById(R.id.tv_group_name)).getText().toString();
    }

    /**
     * ShadowDialog.getLatestDialog returns the most recently shown dialog, so if the click shows
     * none, an older dialog from an earlier click comes back.
     */
    private Dialog click(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsAndAddsGroups() throws Exception {
        open();
        assertEquals(2, list.getChildCount());
        assertEquals("客厅", name(list, 0));
        assertEquals("卧室", name(list, 1));
        manager.findViewById(R.id.iv_add).performClick();
        // The started-for-result intent is kept so the same request can be answered through
        // receiveResult once the add screen finishes.
        Intent add = shadowOf(manager).getNextStartedActivityForResult().intent;
        AddGroupActivity a = Robolectric.buildActivity(AddGroupActivity.class, add).setup().get();
        // Confirming with an empty name must only toast; the cloud state still holds two groups
        // afterwards.
        a.findViewById(R.id.tv_sure).performClick();
        settle();
        assertTrue(toasted("分组不能为空"));
        assertEquals(2, cloud.state().getJSONArray("groups").length());
        ((EditText) a.findViewById(R.id.et_name)).setText("书房");
        a.findViewById(R.id.tv_sure).performClick();
        settle();
        assertNotNull(find("groups", "group_name", "书房"));
        assertTrue(toasted("添加成功"));
        // The add screen finishes with result code 200, and the manager is then handed that same
        // code.
        assertEquals(200, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // Robolectric does not pass results between activities on its own; receiveResult delivers
        // it, and the manager reloads so the new group appears as the third row.
        shadowOf(manager).receiveResult(add, 200, null);
        settle();
        assertEquals(3, list.getChildCount());
        assertEquals("书房", name(list, 2));
    }

    @Test
    public void renamesAndDeletesGroups() throws Exception {
        open();
        // Row 1 is the group stored with id g2, so the state is looked up by that id after each
        // edit.
        Dialog d = click(1, R.id.tv_item_group_edit);
        // An empty input keeps the dialog open and leaves the stored name unchanged.
        d.findViewById(R.id.tv_imput_sure).performClick();
        settle();
        assertTrue(toasted("内容不能为空"));
        assertTrue(d.isShowing());
        assertEquals("卧室", find("groups", "id", "g2").getString("group_name"));
        ((EditText) d.findViewById(R.id.et_imput_content)).setText("主卧");
        d.findViewById(R.id.tv_imput_sure).performClick();
        settle();
        assertFalse(d.isShowing());
        assertEquals("主卧", find("groups", "id", "g2").getString("group_name"));
        assertEquals("主卧", name(list, 1));

        d = click(0, R.id.tv_item_group_delete);
        // Cancel only closes the delete dialog; g1 stays in the state and both rows stay listed.
        d.findViewById(R.id.tv_hint_cancel).performClick();
        settle();
        assertFalse(d.isShowing());
        assertNotNull(find("groups", "id", "g1"));
        assertEquals(2, list.getChildCount());
        click(0, R.id.tv_item_group_delete).findViewById(R.id.tv_hint_sure).performClick();
        settle();
        assertNull(find("groups", "id", "g1"));
        assertEquals(1, list.getChildCount());
        // After g1 is removed, the renamed group moves up to index 0.
        assertEquals("主卧", name(list, 0));
    }

    @Test
    public void opensGroupAndRemovesItsDevice() throws Exception {
        open();
        // Tapping the row body starts GroupDeviceActivity with the group's id as the "id" extra,
        // which the next assertions check.
        list.getChildAt(1).findViewById(R.id.ll_item_group).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(GroupDeviceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g2", intent.getStringExtra("id"));
        // The activity is built from the captured intent so it receives that extra and loads g2's
        // devices.
        GroupDeviceActivity g = Robolectric.buildActivity(GroupDeviceActivity.class, intent).setup().get();
        settle();
        RecyclerView devices = g.findViewById(R.id.recycler_group);
        assertEquals(1, devices.getChildCount());
        assertEquals("卧室灯", name(devices, 0));
        devices.getChildAt(0).findViewById(R.id.tv_item_group_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_sure).performClick();
        settle();
        // g2's dids become empty while g1 still has one entry, which shows the removal touched
        // only the opened group.
        assertEquals(0, find("groups", "id", "g2").getJSONArray("dids").length());
        assertEquals(1, find("groups", "id", "g1").getJSONArray("dids").length());
        assertEquals(0, devices.getChildCount());
    }

    /**
     * At mdpi one dp is one pixel, so on this 1000dp-wide screen the x coordinates below fall
     * inside the row.
     */
    @Test
    @Config(qualifiers = "w1000dp-h1000dp-mdpi")
    public void leftSwipeOpensRowMenu() throws Exception {
        open();
        View row = list.getChildAt(0);
        // y is the row's vertical middle, so every event of the gesture lands on the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag goes 220 pixels left in two moves and is released where the last move ended.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_UP, 380}};
        for (int[] m : moves) {
            // Events go to the RecyclerView itself so its touch handling sees the whole down, move
            // and up sequence.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], m[1], y, 0));
        }
        // After release the row rests at twice the edit button's width, not wherever the drag left
        // it.
        assertEquals(2 * row.findViewById(R.id.tv_item_group_edit).getWidth(), row.getScrollX());
        // Without this check, an unmeasured button of width zero and an unscrolled row would make
        // the equality above pass.
        assertTrue(row.getScrollX() > 0);
    }
}
