/*
 * Each test finds a device by MAC in the SDK's device list, opens a control screen for it through
 * Robolectric with the same "GizWifiDevice" extra the list uses, and settles pending requests.
 * watch installs a listener that merges every reported data-point map into sent. A test therefore
 * calls watch, acts on a view, settles and reads keys such as K1 or S1 from sent. Other effects
 * are checked in the cloud's stored lists via find, in PreferenceUtils and in the resource ids
 * behind drawn backgrounds.
 */
package com.jx.guxing.appkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.jx.guxing.appkit.ControlModule.GosDeviceControlActivity;
import com.jx.guxing.appkit.ControlModule.GosDeviceControlCWActivity;
import com.jx.guxing.appkit.ControlModule.ModeActivity;
import com.jx.guxing.appkit.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import top.defaults.colorpicker.ColorPickerView;

/** The RGB, mode and cool/warm control screens, opened with the device as the device list opens them. */
public class ControlTest extends AppTestBase {
    /** Data points of the device after the screen's latest write since watch(). */
    private final Map<String, Object> sent = new HashMap<>();

    /**
     * MACs are matched ignoring case; an unknown MAC fails the test with the MAC as its message.
     */
    private GizWifiDevice device(String mac) {
        for (GizWifiDevice d : GizWifiSDK.sharedInstance().getDeviceList()) {
            if (d.getMacAddress().equalsIgnoreCase(mac)) return d;
        }
        throw new AssertionError(mac);
    }

    private <T extends Activity> T open(Class<T> type, GizWifiDevice d) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("GizWifiDevice", d);
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtras(bundle));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start and resume, and then settle waits for the
        // requests it started.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private void watch(GizWifiDevice d) {
        sent.clear();
        // Clearing first drops values from earlier writes; putAll keeps keys from several reports,
        // with later reports winning.
        d.setListener(new GizWifiDeviceListener() {
            @Override
            public void didReceiveData(GizWifiErrorCode r, GizWifiDevice g, ConcurrentHashMap<String, Object> m, int sn) {
                sent.putAll(m);
            }
        });
    }

    /** All data points of the device, as the stand-in reports them. */
    private Map<String, Object> status(GizWifiDevice d) throws Exception {
        // Reuses watch so the status report lands in sent; the map returned is the field itself,
        // so the next watch clears it.
        watch(d);
        d.getDeviceStatus();
        settle();
        return sent;
    }

    private static int icon(Activity a) {
        // Compares the resource id the background was created from, which tells the on and off
        // switch images apart.
        return shadowOf(a.findViewById(R.id.iv_kaiguan).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void stopBar(Activity a, int progress) {
        SeekBar bar = a.findViewById(R.id.seekbar4);
        bar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the screen's listener is called
        // directly, as a finger lift would do.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Opens the row's picker, confirms tomorrow 07:35 and returns the time the label shows. */
    private String pick(Activity a, int row, int label) {
        // The row click shows the picker; day index 1 is the second entry, which the schedule test
        // expects to be tomorrow's date.
        a.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((NumberPicker) dialog.findViewById(R.id.np_day)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) dialog.findViewById(R.id.np_minute)).setValue(35);
        dialog.findViewById(R.id.tv_picker_confirm).performClick();
        return text(a, label);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the views under test use only the action
        // and coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags the wheel up by one 40dp item, which selects the next item. */
    private static void dragNext(View wheel) {
        // h is one 40 dp item in pixels, so moving from y 150 to 150 - h drags the wheel up
        // exactly one item.
        float h = 40 * wheel.getResources().getDisplayMetrics().density;
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 150);
        touch(wheel, MotionEvent.ACTION_MOVE, 10, 150 - h);
        touch(wheel, MotionEvent.ACTION_UP, 10, 150 - h);
    }

    @Test
    public void rgbStartsFromAliasOrEmptyAndPowerTurnsOn() throws Exception {
        // Empty alias, nothing stored: no brightness to parse, bar at 0, switch off.
        GizWifiDevice first = device("ACCF23A1B2C3");
        Activity a = open(GosDeviceControlActivity.class, first);
        assertEquals(0, ((SeekBar) a.findViewById(R.id.seekbar4)).getProgress());
        assertEquals(R.mipmap.ic_kaiguanaa, icon(a));
        watch(first);
        a.findViewById(R.id.ll_kaiguan).performClick();
        settle();
        // Turning on writes K1 true and swaps the switch background to the on image.
        assertEquals(true, sent.get("K1"));
        assertEquals(R.mipmap.ic_kaiguana, icon(a));

        // The second device's screen starts on, pure green and at brightness 60, all restored from
        // its saved state.
        Activity b = open(GosDeviceControlActivity.class, device("ACCF23778899"));
        assertEquals(R.mipmap.ic_kaiguana, icon(b));
        assertEquals(Color.rgb(0, 255, 0), ((ColorPickerView) b.findViewById(R.id.colorPicker)).getColor());
        assertEquals(60, ((SeekBar) b.findViewById(R.id.seekbar4)).getProgress());
    }

    @Test
    public void rgbWritesPowerSwatchBrightnessAndBackSavesAlias() throws Exception {
        GizWifiDevice d = device("ACCF23778899");
        Activity a = open(GosDeviceControlActivity.class, d);
        watch(d);
        a.findViewById(R.id.ll_kaiguan).performClick();
        settle();
        // This device starts on, so the power tap writes K1 false and shows the off image.
        assertEquals(false, sent.get("K1"));
        assertEquals(R.mipmap.ic_kaiguanaa, icon(a));

        sent.clear();
        a.findViewById(R.id.fl_color3).performClick();
        settle();
        // The third swatch writes blue into S1 to S3 together with the current brightness 60 in
        // S6.
        assertEquals("0,0,255,60", sent.get("S1") + "," + sent.get("S2") + "," + sent.get("S3") + "," + sent.get("S6"));

        sent.clear();
        stopBar(a, 30);
        settle();
        assertEquals(30, sent.get("S6"));
        // Brightness is also kept in the preference "l" as a decimal string.
        assertEquals("30", PreferenceUtils.getString("l"));

        a.onBackPressed();
        settle();
        // Back saves power, the three colour components and brightness, joined by dashes, as the
        // device alias on the cloud, matching the three writes above.
        assertEquals("false-0-0-255-30", find("devices", "did", "dRGB002").getString("dev_alias"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rgbDragSendsItsLastColour() throws Exception {
        GizWifiDevice d = device("ACCF23778899");
        Activity a = open(GosDeviceControlActivity.class, d);
        ColorPickerView picker = a.findViewById(R.id.colorPicker);
        // r is half the smaller half-size, so both touch points stay well inside the picker.
        float cx = picker.getWidth() / 2f, cy = picker.getHeight() / 2f, r = Math.min(cx, cy) / 2;
        watch(d);
        touch(picker, MotionEvent.ACTION_DOWN, cx + r, cy);
        touch(picker, MotionEvent.ACTION_MOVE, cx, cy + r);
        touch(picker, MotionEvent.ACTION_UP, cx, cy + r);
        // Moves the main-looper clock on 200 ms so work the picker posted with a delay runs;
        // because later reports win in sent, it ends up holding the last colour written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
        int last = picker.getColor();
        assertEquals(Color.red(last) + "," + Color.green(last) + "," + Color.blue(last),
                sent.get("S1") + "," + sent.get("S2") + "," + sent.get("S3"));
        // The green component is also kept in the preference "g" as a decimal string.
        assertEquals(String.valueOf(Color.green(last)), PreferenceUtils.getString("g"));
    }

    @Test
    public void rgbTimePickersScheduleAndSave() throws Exception {
        Activity a = open(GosDeviceControlActivity.class, device("ACCF23A1B2C3"));
        // The start time writes a scheduler for the device to the cloud with time 07:35 and
        // tomorrow's date, and stores the label under TVSTART1; the delay and close rows are
        // checked in preferences only.
        assertEquals("07:35", pick(a, R.id.ll_start, R.id.tv_start));
        settle();
        assertEquals("07:35", find("schedulers", "did", "dRGB001").getString("time"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()),
                find("schedulers", "did", "dRGB001").getString("date"));
        assertEquals("07:35", PreferenceUtils.getString("TVSTART1"));
        assertEquals("07:35", pick(a, R.id.ll_yanchi, R.id.tv_yanchi));
        assertEquals("07:35", PreferenceUtils.getString("TVYANCHI1"));
        assertEquals("07:35", pick(a, R.id.ll_close, R.id.tv_close));
        assertEquals("07:35", PreferenceUtils.getString("TVCLOSE1"));
    }

    @Test
    public void modeOpensFromPopupAndWritesWheelsBarAndTimes() throws Exception {
        GizWifiDevice d = device("ACCF23A1B2C3");
        Activity rgb = open(GosDeviceControlActivity.class, d);
        // The mode button shows the popup, and its entry records a start of ModeActivity, which
        // the test then opens with that intent.
        rgb.findViewById(R.id.tv_moshi).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_mode_entry).performClick();
        Intent next = shadowOf(rgb).getNextStartedActivity();
        assertEquals(ModeActivity.class.getName(), next.getComponent().getClassName());
        Activity a = open(ModeActivity.class, next);

        watch(d);
        dragNext(a.findViewById(R.id.test_wheelview));
        settle();
        // One step on the first wheel writes S4 = 1 and shows the second mode name; a step on the
        // second wheel writes S5 together with the current S4, and the bar write repeats both.
        assertEquals(1, sent.get("S4"));
        assertEquals("模式2", text(a, R.id.selected_text));
        sent.clear();
        dragNext(a.findViewById(R.id.test_wheelview1));
        settle();
        assertEquals("1,1", sent.get("S4") + "," + sent.get("S5"));
        sent.clear();
        stopBar(a, 40);
        settle();
        assertEquals("1,1,40", sent.get("S4") + "," + sent.get("S5") + "," + sent.get("S6"));

        assertEquals("07:35", pick(a, R.id.ll_start, R.id.tv_start));
        // The mode screen keeps its times under keys ending in 2, while the RGB screen uses keys
        // ending in 1.
        assertEquals("07:35", PreferenceUtils.getString("TVSTART2"));
        assertEquals("07:35", pick(a, R.id.ll_yanchi, R.id.tv_yanchi));
        assertEquals("07:35", PreferenceUtils.getString("TVYANCHI2"));
        assertEquals("07:35", pick(a, R.id.ll_close, R.id.tv_close));
        assertEquals("07:35", PreferenceUtils.getString("TVCLOSE2"));
        a.findViewById(R.id.iv_fanhui).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cwOpeningWritesStoredSwitch() throws Exception {
        GizWifiDevice d = device("ACCF23D4E5F6");
        Activity off = open(GosDeviceControlCWActivity.class, d);
        // Opening the cool/warm screen writes the stored switch state: before "switchs" is set the
        // device reports K1 as "0" and the screen shows the off image; once it is true, reopening
        // writes "1".
        assertEquals("0", status(d).get("K1"));
        assertEquals(R.mipmap.ic_kaiguanaa, icon(off));
        PreferenceUtils.putBoolean("switchs", true);
        Activity on = open(GosDeviceControlCWActivity.class, d);
        assertEquals("1", status(d).get("K1"));
        assertEquals(R.mipmap.ic_kaiguana, icon(on));
    }

    @Test
    public void cwModeAndPadWriteAndBackSavesAlias() throws Exception {
        GizWifiDevice d = device("ACCF23D4E5F6");
        Activity a = open(GosDeviceControlCWActivity.class, d);
        watch(d);
        // The second mode tile writes S1 "1" and shows only the second of the five markers,
        // collected here as the digit string "01000".
        a.findViewById(R.id.fl2).performClick();
        settle();
        assertEquals("1", sent.get("S1"));
        String shown = "";
        for (int id : new int[]{R.id.iv_xia1, R.id.iv_xia2, R.id.iv_xia3, R.id.iv_xia4, R.id.iv_xia5}) {
            shown += a.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("01000", shown);

        ((SeekBar) a.findViewById(R.id.seekbar4)).setProgress(100);
        View pad = a.findViewById(R.id.myview);
        // x is a quarter of the pad width, and the asserts expect S8 = x*255/w and S9 =
        // (w-x)*255/w in integer division; for example, w = 400 gives x = 100, S8 = 63 and S9 =
        // 191.
        int w = pad.getWidth(), x = w / 4;
        sent.clear();
        touch(pad, MotionEvent.ACTION_DOWN, x, 20);
        settle();
        assertEquals(x * 255 / w, sent.get("S8"));
        assertEquals((w - x) * 255 / w, sent.get("S9"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_dot).getVisibility());

        a.onBackPressed();
        settle();
        // The saved alias starts with false-2-100 and then carries the three time labels exactly
        // as shown, all joined by dashes.
        assertEquals("false-2-100-" + text(a, R.id.tv_start) + "-" + text(a, R.id.tv_yanchi) + "-" + text(a, R.id.tv_close),
                find("devices", "did", "dCW0001").getString("dev_alias"));
        assertTrue(a.isFinishing());
    }
}
