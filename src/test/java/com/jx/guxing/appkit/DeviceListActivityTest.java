/*
 * Drives DeviceListActivity against the cloud server the base class starts. start builds and
 * settles the list, and resume replays pause and resume so the list reloads. The helpers read rows
 * from the gridview RecyclerView and group tabs from titleLayout. Row menus are reached by
 * long-pressing a row and clicking an option in the latest dialog. Screens the list starts are
 * checked from Robolectric's recorded intents and, where needed, opened from them. Cloud changes
 * made outside the app go through cloudDelete, and effects are read back with find or toasted.
 */
package com.jx.guxing.appkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.ConfigModule.GosAirlinkChooseDeviceWorkWiFiActivity;
import com.jx.guxing.appkit.ControlModule.*;
import com.jx.guxing.appkit.DeviceModule.DeviceListActivity;
import com.jx.guxing.appkit.DeviceModule.DeviceListFragment;
import com.jx.guxing.appkit.DeviceModule.MessageFragment;
import com.jx.guxing.appkit.DeviceModule.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class DeviceListActivityTest extends AppTestBase {
    private ActivityController<DeviceListActivity> list;
    private DeviceListActivity act;
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = app.getSystemService(WifiManager.class);

    private void start() throws Exception {
        list = Robolectric.buildActivity(DeviceListActivity.class).setup();
        act = list.get();
        settle();
    }

    private void resume() throws Exception {
        list.pause().resume();
        settle();
    }

    private RecyclerView grid() {
        return act.findViewById(R.id.gridview);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        // Only the attached children are read, so this lists the rows currently laid out, in their
        // on-screen order.
        for (int i = 0; i < grid().getChildCount(); i++) out.add(text(grid().getChildAt(i).findViewById(R.id.tvDeviceName)));
        return out;
    }

    private View tab(int i) {
        // getChildAt returns null past the last child, which is what ends the title loop in the
        // first test.
        return ((LinearLayout) act.findViewById(R.id.titleLayout)).getChildAt(i);
    }

    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private int icon(int row) {
        // The resource id the row icon's background was created from tells which type image the
        // row shows.
        return shadowOf(grid().getChildAt(row).findViewById(R.id.imgLeft).getBackground()).getCreatedFromResId();
    }

    /** Long-presses the row, picks a menu option and returns the next dialog. */
    private Dialog menu(int row, int option) throws Exception {
        // The long press goes to the row's llLeft. Idling lets the menu dialog appear before its
        // option is clicked, and the dialog returned is whatever the option opened, or the menu
        // itself if it opened nothing.
        grid().getChildAt(row).findViewById(R.id.llLeft).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private Intent startedForResult() {
        return shadowOf(act).getNextStartedActivityForResult().intent;
    }

    private void cloudDelete(String path, String json) throws Exception {
        // Sends a DELETE with a JSON body straight to the server's /app/ path, with an application
        // id header, and closes the response so the connection is released.
        new OkHttpClient().newCall(new Request.Builder().url(cloud.baseUrl() + "/app/" + path)
                .header("X-Gizwits-Application-Id", "test")
                .delete(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    @Test
    public void listShowsGroupTabsDevicesIconsAndHeader() throws Exception {
        start();
        List<String> titles = new ArrayList<>();
        for (int i = 0; tab(i) != null; i++) titles.add(text(tab(i)));
        // The group names appear between a fixed first tab and a fixed last tab.
        assertEquals(Arrays.asList("所有", "客厅", "卧室", "管理"), titles);
        assertEquals(Arrays.asList("客厅灯", "设备D4E5F6", "卧室灯"), names());
        // The first two rows show different device-type images.
        assertEquals(R.mipmap.ic_rgb, icon(0));
        assertEquals(R.mipmap.ic_deng, icon(1));
        assertEquals("幸福一家", text(act.findViewById(R.id.tv_name)));
        TextView time = act.findViewById(R.id.tv_time);
        // The clock label is filled asynchronously, so the test waits for an HH:mm pattern rather
        // than a fixed value.
        await(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void groupTabsFilterDevicesAndManageOpensGroupManager() throws Exception {
        start();
        // Tab 1 narrows the list to its group's single device, tab 0 brings back all three, and
        // the last tab starts GroupManagerActivity instead of filtering.
        tab(1).performClick();
        settle();
        assertEquals(Arrays.asList("客厅灯"), names());
        tab(0).performClick();
        settle();
        assertEquals(3, names().size());
        tab(3).performClick();
        assertEquals(GroupManagerActivity.class.getName(), cls(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void tappingDeviceOpensItsControlScreenUnlessSdkLacksIt() throws Exception {
        start();
        // Each row click starts its control screen for a result, with the device parcelled under
        // "GizWifiDevice"; the RGB and cool/warm devices open different activities.
        grid().getChildAt(0).performClick();
        Intent rgb = startedForResult();
        assertEquals(GosDeviceControlActivity.class.getName(), cls(rgb));
        assertEquals("dRGB001", rgb.<GizWifiDevice>getParcelableExtra("GizWifiDevice").getDid());
        grid().getChildAt(1).performClick();
        Intent cw = startedForResult();
        assertEquals(GosDeviceControlCWActivity.class.getName(), cls(cw));
        assertEquals("dCW0001", cw.<GizWifiDevice>getParcelableExtra("GizWifiDevice").getDid());

        // dRGB002 is unbound on the cloud without reloading the list, so its row remains, but
        // tapping it only toasts and starts nothing.
        cloudDelete("bindings", "{\"devices\":[{\"did\":\"dRGB002\"}]}");
        grid().getChildAt(2).performClick();
        assertTrue(toasted("没有匹配到设备"));
        assertNull(shadowOf(act).getNextStartedActivityForResult());
    }

    @Test
    public void renameChangesRemarkUnlessEmpty() throws Exception {
        start();
        Dialog dialog = menu(1, R.id.ll_chongmingming);
        // Confirming with the field empty toasts and leaves the dialog open; with text it writes
        // the remark to the cloud, and the row shows the new name.
        dialog.findViewById(R.id.llSure).performClick();
        assertTrue(toasted("请先输入设备名称"));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.tv_prompt)).setText("书房灯");
        dialog.findViewById(R.id.llSure).performClick();
        settle();
        assertEquals("书房灯", find("devices", "did", "dCW0001").getString("remark"));
        assertEquals("书房灯", names().get(1));
    }

    @Test
    public void unbindRemovesDeviceAndCancelKeepsIt() throws Exception {
        start();
        // The cancel option closes the menu and keeps the binding; unbind opens a confirm dialog
        // whose llSure removes the device from both the cloud and the list.
        assertFalse(menu(0, R.id.ll_cancel).isShowing());
        assertNotNull(find("devices", "did", "dRGB001"));
        menu(0, R.id.ll_jiebang).findViewById(R.id.llSure).performClick();
        settle();
        assertNull(find("devices", "did", "dRGB001"));
        assertEquals(Arrays.asList("设备D4E5F6", "卧室灯"), names());
    }

    @Test
    public void addToGroupPostsDidAndNeedsAGroup() throws Exception {
        start();
        RecyclerView groups = menu(1, R.id.ll_fenzu).findViewById(R.id.recycler_fenzu);
        // Clicking the first group in the dialog adds the device's did to group g1's dids.
        groups.getChildAt(0).performClick();
        settle();
        assertTrue(toasted("添加成功"));
        assertTrue(find("groups", "id", "g1").getJSONArray("dids").toString().contains("dCW0001"));

        // With both groups deleted and the list reloaded, the group option toasts instead of
        // listing groups.
        cloudDelete("group/g1", "{}");
        cloudDelete("group/g2", "{}");
        resume();
        menu(1, R.id.ll_fenzu);
        assertTrue(toasted("请先添加分组"));
    }

    @Test
    public void addDeviceOnboardsWaitingDeviceIntoList() throws Exception {
        start();
        // All three add buttons start the Wi-Fi choose screen; the loop checks each of the three
        // recorded intents and keeps the last.
        act.findViewById(R.id.btnNoDevice).performClick();
        act.findViewById(R.id.imgNoDevice).performClick();
        act.findViewById(R.id.iv_add).performClick();
        Intent add = null;
        for (int i = 0; i < 3; i++) {
            add = shadowOf(act).getNextStartedActivity();
            assertEquals(GosAirlinkChooseDeviceWorkWiFiActivity.class.getName(), cls(add));
        }

        Activity wifi = open(GosAirlinkChooseDeviceWorkWiFiActivity.class, add);
        // Next with no SSID toasts. With an SSID and password it configures, toasts success and
        // finishes, saving both values in the "set" preferences, and the cloud gains the new
        // device that the resumed list then shows.
        wifi.findViewById(R.id.btn_next).performClick();
        assertTrue(toasted("请输入WiFi名称"));
        ((EditText) wifi.findViewById(R.id.et_ssid)).setText("home");
        ((EditText) wifi.findViewById(R.id.et_psw)).setText("pw123456");
        wifi.findViewById(R.id.btn_next).performClick();
        await(wifi::isFinishing);
        assertTrue(toasted("配置成功"));
        Map<String, ?> spf = app.getSharedPreferences("set", 0).getAll();
        assertEquals("home", spf.get("workSSID"));
        assertEquals("pw123456", spf.get("workSSIDPsw"));
        assertNotNull(find("devices", "did", "dNEW001"));
        resume();
        assertTrue(names().contains("设备AABBCC"));

        // A second run with no password fails with a toast ending in one of the GizWifiErrorCode
        // names, and the screen stays open.
        Activity again = open(GosAirlinkChooseDeviceWorkWiFiActivity.class, add);
        ((EditText) again.findViewById(R.id.et_ssid)).setText("home");
        again.findViewById(R.id.btn_next).performClick();
        await(() -> Arrays.stream(GizWifiErrorCode.values()).anyMatch(c -> toasted("配置失败:" + c)));
        assertFalse(again.isFinishing());

        // With no active network, both add buttons toast the network error and no screen is
        // started.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        act.findViewById(R.id.iv_add).performClick();
        act.findViewById(R.id.btnNoDevice).performClick();
        assertTrue(toasted(act.getString(R.string.network_error)));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void homeNameIsSetOnItsScreenUnlessEmpty() throws Exception {
        start();
        // Tapping the home name opens ReNameActivity. An empty name toasts and keeps it open, a
        // filled one finishes it, and the list shows the new name after resume.
        act.findViewById(R.id.tv_name).performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ReNameActivity.class.getName(), cls(intent));
        Activity rename = open(ReNameActivity.class, intent);
        rename.findViewById(R.id.tv_sure).performClick();
        assertTrue(toasted("名称不能为空"));
        assertFalse(rename.isFinishing());
        ((EditText) rename.findViewById(R.id.et_name)).setText("我的家");
        rename.findViewById(R.id.tv_sure).performClick();
        assertTrue(rename.isFinishing());
        resume();
        assertEquals("我的家", text(act.findViewById(R.id.tv_name)));
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts; the clock does not move between presses, so the second
        // counts as the double press and finishes the activity.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(toasted(act.getString(R.string.doubleclick_back)));
        assertFalse(act.isFinishing());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(act.isFinishing());
    }

    @Test
    public void sideFragmentsShowTheirLayout() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Each fragment is created bare and asked for its view with no container and no saved
        // state; the only check is that the view is not null.
        for (Fragment f : new Fragment[]{new DeviceListFragment(), new MessageFragment(), new PersonalFragment()}) {
            assertNotNull(f.getClass().getSimpleName(), f.onCreateView(inflater, null, null));
        }
    }

    @Test
    public void resultsFromStartedScreens() throws Exception {
        start();
        act.findViewById(R.id.iv_add).performClick();
        Intent started = startedForResult();
        // These result codes drive the list: 98765 shows the tips dialog with the disconnected
        // text, and 666 finishes the activity.
        shadowOf(act).receiveResult(started, 98765, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(act.getString(R.string.devicedisconnected), text(tips.findViewById(R.id.tv_hint_content)));
        shadowOf(act).receiveResult(started, 666, null);
        assertTrue(act.isFinishing());
    }

    private List<WifiConfiguration> wifiChangedTo(String ssid) {
        // Sets the connection SSID in quotes, as WifiManager reports it, broadcasts a
        // network-state change and idles so the receiver runs, then returns the configured
        // networks.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return wifi.getConfiguredNetworks();
    }

    @Test
    public void wifiChangeRejoinsWorkWifiOnlyFromAnotherWifi() {
        app.getSharedPreferences("set", 0).edit().putString("workSSID", "home").putString("workSSIDPsw", "pw123456").commit();
        // Setup: the saved work Wi-Fi is "home" with its password, the active connection is Wi-Fi,
        // and "home" is in the scan results.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412)));

        // Moving onto a device's SoftAP network, or onto the work Wi-Fi itself, adds no
        // configuration; moving to another network such as "office" adds the work network with
        // quoted SSID and key and enables it by its network id.
        assertTrue(wifiChangedTo(GosBaseActivity.SoftAP_Start + "AABBCC").isEmpty());
        assertTrue(wifiChangedTo("home").isEmpty());
        List<WifiConfiguration> added = wifiChangedTo("office");
        assertEquals(1, added.size());
        assertEquals("\"home\"", added.get(0).SSID);
        assertEquals("\"pw123456\"", added.get(0).preSharedKey);
        assertEquals(added.get(0).networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
    }
}
