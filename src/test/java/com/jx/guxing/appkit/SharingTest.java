/*
 * Covers the share screen's two tabs, sent shares and received shares, together with accepting,
 * refusing and withdrawing shares, recreation, error replies, replies that arrive after the screen
 * is destroyed, and the add-share flow with its device picker. Both tab fragments are children of
 * fl_fragment, and shownTab() returns the one visible list and fails if two are visible. row()
 * flattens a row into one string of name, phone, time and state label, plus the cancel label only
 * when it is visible, so one regex checks both text and button visibility. Each network action is
 * followed by settle() before find() or cloud.state() is read.
 */
package com.jx.guxing.appkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.guxing.appkit.DeviceModule.AddShareActivity;
import com.jx.guxing.appkit.DeviceModule.SeleceDeviceActivity;
import com.jx.guxing.appkit.DeviceModule.ShareActivity;
import com.jx.guxing.appkit.fragment.BaseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class SharingTest extends AppTestBase {

    @Test
    public void mySharesListAndWithdrawAccepted() throws Exception {
        // The screen opens on the sent-shares tab, which lists two shares.
        RecyclerView list = shownTab(startShare());
        assertEquals(2, list.getChildCount());
        // Only the accepted share shows the withdraw button; the pending row has its cancel view
        // hidden, so its string ends at the state label.
        assertTrue(row(list, 0), row(list, 0).matches(".*客厅灯.*13900000001.*2024-05-01 10:00:00 已接受 撤回"));
        assertTrue(row(list, 1), row(list, 1).matches(".*卧室灯.*13900000002.*2024-05-02 11:30:00 未接受"));

        // Withdrawing the accepted share deletes record 1 and its row, and the pending share moves
        // to index 0.
        list.getChildAt(0).findViewById(R.id.tv_share_cancel).performClick();
        settle();
        assertNull(find("sharing", "id", 1));
        assertEquals(1, list.getChildCount());
        assertTrue(row(list, 0), row(list, 0).matches(".*卧室灯.*未接受"));
    }

    @Test
    public void receivedSharesAcceptAndReject() throws Exception {
        ShareActivity share = startShare();
        // rb_accept_shape switches to the received tab; settle() lets that tab's request finish
        // before its list is read.
        share.findViewById(R.id.rb_accept_shape).performClick();
        settle();
        RecyclerView list = shownTab(share);
        assertEquals(2, list.getChildCount());
        // Pending received rows show both buttons: tv_share_state acts as accept and
        // tv_share_cancel as refuse.
        assertTrue(row(list, 0), row(list, 0).matches(".*彩光灯.*13700000003.*2024-05-03 09:15:00 接受 拒绝"));
        assertTrue(row(list, 1), row(list, 1).matches(".*台灯.*13700000004.*2024-05-04 20:45:00 接受 拒绝"));

        list.getChildAt(0).findViewById(R.id.tv_share_state).performClick();
        settle();
        list.getChildAt(1).findViewById(R.id.tv_share_cancel).performClick();
        settle();
        // The record answered through tv_share_state ends with status 1 and the one answered
        // through tv_share_cancel with status 2.
        assertEquals(1, find("sharing", "id", 3).getInt("status"));
        assertEquals(2, find("sharing", "id", 4).getInt("status"));
        // Once answered, a row hides its cancel view, so the string ends with the new state label.
        assertTrue(row(list, 0), row(list, 0).endsWith(" 已接受"));
        assertTrue(row(list, 1), row(list, 1).endsWith(" 已拒绝"));
        // The refused row's label was an accept button when it was pending; now it does nothing.
        list.getChildAt(1).findViewById(R.id.tv_share_state).performClick();
        settle();
        assertEquals(2, find("sharing", "id", 4).getInt("status"));

        // Switching back shows the sent tab with its rows still present.
        share.findViewById(R.id.rb_my_share).performClick();
        settle();
        assertTrue(row(shownTab(share), 0).contains("客厅灯"));
    }

    @Test
    public void recreatedScreenShowsOneTab() throws Exception {
        // After recreate, shownTab fails if a restored fragment and a new one are both visible,
        // and the visible list must still be loaded with two rows.
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class).setup();
        settle();
        share.recreate();
        settle();
        assertEquals(2, shownTab(share.get()).getChildCount());
    }

    @Test
    public void errorReplyEmptiesBothLists() throws Exception {
        ShareActivity share = startShare();
        for (int tab : new int[]{R.id.rb_my_share, R.id.rb_accept_shape}) {
            share.findViewById(tab).performClick();
            settle();
            RecyclerView list = shownTab(share);
            assertEquals(2, list.getChildCount());
            // The fragment whose root view is the visible list gets the error reply straight
            // through onNetGet, under the same "sharing" key as its normal load.
            for (Fragment fragment : share.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() == list) {
                    ((BaseFragment) fragment).onNetGet("sharing", "{\"error_code\":9004,\"error_message\":\"token invalid\"}");
                }
            }
            settle();
            // An error reply empties the list instead of keeping the rows shown before.
            assertEquals(0, list.getChildCount());
        }
    }

    @Test
    public void repliesAfterLeavingAreDropped() throws Exception {
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class).setup();
        settle();
        // The fragment is kept before destroy so that requests can still be issued through it
        // afterwards.
        BaseFragment tab = (BaseFragment) share.get().getSupportFragmentManager().getFragments().get(0);
        share.pause().stop().destroy();
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Callback exceptions can be thrown off the test thread, where they would not fail the
        // test, so the default handler collects them instead.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        try {
            // These requests still reach the cloud, as the status and deletion checks at the end
            // confirm; only their replies arrive after the screen is gone.
            tab.doGet("sharing?sharing_type=0", null);
            tab.doPut("sharing/3?status=1", "{}");
            tab.doDelete("sharing/2");
            settle();
            Thread.sleep(100); // a callback's exception reaches the handler after the call is finished
        } finally {
            // The earlier handler is put back in finally so that later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the list's string form puts any collected exception text into the failure
        // message.
        assertEquals("[]", crashes.toString());
        assertEquals(1, find("sharing", "id", 3).getInt("status"));
        assertNull(find("sharing", "id", 2));
    }

    @Test
    public void addShareWithChosenDevice() throws Exception {
        AddShareActivity add = openAddShare();
        add.findViewById(R.id.fl_shape_device).performClick();
        // The picker is started for result, and this request is later answered with the same
        // intent through receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SeleceDeviceActivity.class.getName(), pick.intent.getComponent().getClassName());
        SeleceDeviceActivity select = Robolectric.buildActivity(SeleceDeviceActivity.class, pick.intent).setup().get();
        settle();

        // Confirming with nothing selected only toasts and leaves the picker open.
        select.findViewById(R.id.tv_confirm).performClick();
        assertTrue(toasted("请先选择设备"));
        assertFalse(select.isFinishing());

        RecyclerView devices = select.findViewById(R.id.recycler_device);
        assertEquals(3, devices.getChildCount());
        assertEquals("设备D4E5F6", text(devices.getChildAt(1), R.id.tv_device_name));
        devices.getChildAt(1).findViewById(R.id.fl_device_item).performClick();
        settle();
        // Only the tapped row shows its iv_select mark.
        assertEquals(View.VISIBLE, devices.getChildAt(1).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, devices.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        select.findViewById(R.id.tv_confirm).performClick();
        assertTrue(select.isFinishing());
        Intent data = shadowOf(select).getResultIntent();
        assertEquals(200, shadowOf(select).getResultCode());
        // The picker returns the chosen device's did, not its displayed name.
        assertEquals("dCW0001", data.getStringExtra("did"));

        // The result is delivered by hand, after which the add screen shows the chosen device's
        // name.
        shadowOf(add).receiveResult(pick.intent, 200, data);
        assertEquals("设备D4E5F6", text(add.getWindow().getDecorView(), R.id.tv_shape_device));
        ((EditText) add.findViewById(R.id.et_shape_phone)).setText("13911112222");
        add.findViewById(R.id.tv_add).performClick();
        settle();
        // The new record is found by phone and is expected to have sharing_type 0, the type the
        // sent tab queries, and status 0.
        JSONObject sent = find("sharing", "phone", "13911112222");
        assertEquals("dCW0001", sent.getString("did"));
        assertEquals(0, sent.getInt("sharing_type"));
        assertEquals(0, sent.getInt("status"));
        assertTrue(toasted("分享成功"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addShareNeedsPhoneAndDevice() throws Exception {
        AddShareActivity add = openAddShare();
        // The phone check comes before the device check, so an empty form toasts about the phone.
        add.findViewById(R.id.tv_add).performClick();
        assertTrue(toasted("请输入分享人员手机号码"));
        ((EditText) add.findViewById(R.id.et_shape_phone)).setText("13911112222");
        add.findViewById(R.id.tv_add).performClick();
        settle();
        assertTrue(toasted("请先选择设备"));
        // The count stays at the four existing records, so a failed check sends nothing.
        assertEquals(4, cloud.state().getJSONArray("sharing").length());
        assertFalse(add.isFinishing());
    }

    private ShareActivity startShare() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        settle();
        return share;
    }

    /**
     * Opens the add screen by tapping tv_add on a freshly loaded share screen and asserts which
     * activity the tap started.
     */
    private AddShareActivity openAddShare() throws Exception {
        ShareActivity share = startShare();
        share.findViewById(R.id.tv_add).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals(AddShareActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddShareActivity.class, intent).setup().get();
    }

    /** The list of the one tab fragment that is shown. */
    private static RecyclerView shownTab(Activity share) {
        // Returns null when no tab is visible.
        ViewGroup tabs = share.findViewById(R.id.fl_fragment);
        RecyclerView shown = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("two tabs shown", shown);
                shown = (RecyclerView) tabs.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * Rows are read from attached children, so i must be below the list's child count.
     */
    private static String row(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        View cancel = row.findViewById(R.id.tv_share_cancel);
        return text(row, R.id.tv_device_name) + " " + text(row, R.id.tv_share_phone) + " " + text(row, R.id.tv_share_time)
                + " " + text(row, R.id.tv_share_state) + (cancel.getVisibility() == View.VISIBLE ? " " + text(row, R.id.tv_share_cancel) : "");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
