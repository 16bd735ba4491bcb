/*
 * Controls one networked light device from a single screen. It reads the device from the launching
 * intent and subscribes to it. It restores a stored on/off flag, RGB values, brightness and three
 * time strings, then wires a switch, a colour picker, six preset tiles, a brightness bar and three
 * time pickers. Each control change writes the same attribute map (K1, S1–S6) with sn 1 and saves
 * the changed values to preferences so later commands reuse them. On leaving, the stored values
 * are joined with "-" and sent back as custom info, which initDevice splits again on the next
 * launch.
 */
package com.jx.guxing.appkit.ControlModule;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.PreferenceUtils;
import com.jx.guxing.appkit.view.TestPopupWindow;
import com.jx.guxing.appkit.view.datepicker.CustomDatePicker;
import com.jx.guxing.appkit.view.datepicker.DateFormatUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * Keeps only the latest state in fields and preferences; the received device data is never applied
 * to the views, so what the screen shows comes from preferences and the device alias.
 */
public class GosDeviceControlActivity extends GosBaseActivity implements View.OnClickListener {
    private TextView tvMoshi;
    ActionBar actionBar;
    private ColorPickerView colorPickerView;
    /**
     * Starting colour for the picker, used only when no red value "r" has been stored yet.
     */
    private static final int INITIAL_COLOR = -0x8000;

    private GizWifiDevice device;

    /**
     * Sent as K1 in every command. initView sets it from the stored "switch" flag, and the switch
     * row flips it.
     */
    private boolean isKaiguan = false;
    /**
     * Minimum gap in milliseconds between two colour writes from the picker.
     */
    private static final int MIN_CLICK_DELAY_TIME = 200;
    /**
     * Starts at 0, so the first picker colour always passes the check (now − 0 ≥ 200) and is sent
     * at once.
     */
    private static long lastClickTime;
    private TextView tvStart, tvClose, tvYanchi;
    /**
     * The start, yanchi and close rows each have their own picker, built in initTimerPicker,
     * initTimerPicker1 and initTimerPicker2 and opened from onClick.
     */
    private CustomDatePicker mTimerPicker;
    private CustomDatePicker mTimerPicker1;
    private CustomDatePicker mTimerPicker2;
    private TextView tvTitles;
    private SeekBar seekBar4;
    private ImageView ivKaiguan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_device_control);

        initDevice();
        // Subscribes to the device so reports can reach mListener, which initDevice has already
        // attached.
        device.setSubscribe(true);
        initView();

        HashMap<String, String> map = new HashMap<>();
        // Requests the device's latest data with an empty parameter map; for a did of "D1" the
        // path is "devdata/D1/latest".
        doGet("devdata/" + device.getDid() + "/latest", map);



    }


    /**
     * Restores each control from preferences and attaches its listener. Each sending listener
     * builds the full K1–S6 map, because every write carries the whole state rather than only the
     * changed value.
     */
    private void initView(){
        seekBar4 = findViewById(R.id.seekbar4);
        String process= PreferenceUtils.getString("l");
        // The stored brightness "l" is empty until a brightness was saved; the bar then starts at 0.
        seekBar4.setProgress(TextUtils.isEmpty(process) ? 0 : Integer.parseInt(process));
        colorPickerView = findViewById(R.id.colorPicker);
        ivKaiguan = findViewById(R.id.iv_kaiguan);

        // The stored flag sets both the icon and isKaiguan, so the first switch tap flips from the
        // restored state.
        boolean switchs=PreferenceUtils.getBoolean("switch");
        String r=PreferenceUtils.getString("r");
        PreferenceUtils.getString("g");
        PreferenceUtils.getString("b");
        PreferenceUtils.getString("l");
        if (TextUtils.isEmpty(r)){
        }
        if (switchs){
            isKaiguan=true;
            ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguana);
        }else {
            isKaiguan=false;
            ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguanaa);
        }
        // Only the release of the bar sends anything; moving the thumb sends nothing, which keeps
        // one write per drag.
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reuses the last stored colour strings, so a brightness change keeps the current
                // colour. With r "255", g "0", b "0" and a release at 73, this sends
                // {K1:isKaiguan, S1:"255", S2:"0", S3:"0", S4:"0", S5:"0", S6:73}.
                int sn=1;
                String  r=PreferenceUtils.getString("r");
                String g=PreferenceUtils.getString("g");
                String b=PreferenceUtils.getString("b");
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
                command.put("K1", isKaiguan);
                command.put("S1", r);
                command.put("S2", g);
                command.put("S3", b);
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                Log.e("亮度:","r:"+r+"-->g:"+g+"---b:"+b+seekBar4.getProgress());
                device.write(command, sn);
                // Saved as a decimal string, because initView and the exit paths read "l" back as
                // text.
                PreferenceUtils.putString("l",""+seekBar4.getProgress());
            }
        });

        // Registered before setInitialColor below; only calls flagged fromUser send commands.
        colorPickerView.subscribe(new ColorObserver() {
            // Sends the picker's colour once the window has passed, so a drag's last colour is kept.
            private final Runnable sendLast = new Runnable() {
                @Override
                public void run() {
                    // Resetting to 0 makes the window check in onColor pass whatever the time. The
                    // call passes fromUser true, so the current picker colour reaches the send
                    // branch.
                    lastClickTime = 0;
                    onColor(colorPickerView.getColor(), true, true);
                }
            };

            // Calls with fromUser false return without sending or storing anything.
            @Override public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                if (fromUser) {

                    Log.e("原始数据:","i"+color+"----->"+colorPickerView.getColor());
                    Log.e("RGB",colorHex(color)+"---"+fromUser+"---"+shouldPropagate);

                    Log.e("色调",""+colorPickerView.getColor());

                    // Splits the packed int into 0–255 channels; for 0xFF3366CC this gives r 51, g
                    // 102, b 204. The alpha byte is dropped.
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    long curClickTime  = System.currentTimeMillis();
                    // A color is written and stored only if at least 200 ms have passed since the
                    // last send. lastClickTime is static, so all instances of this activity share
                    // the window. A color inside the window is sent by sendLast when it ends.
                    colorPickerView.removeCallbacks(sendLast);
                    // Trace: a send at t = 1000 ms sets lastClickTime to 1000. A colour at 1100
                    // gives 100 < 200, so it is queued. sendLast then runs at 1300 and sends the
                    // picker's colour at that moment.
                    if(curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME)
                    {
                        lastClickTime = curClickTime;
                        int sn=1;
                        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
                        command.put("K1", isKaiguan);
                        // The picker sends ints here, while the bar, the switch and the tiles send
                        // the channels as strings.
                        command.put("S1", r);
                        command.put("S2", g);
                        command.put("S3", b);
                        command.put("S4", "0");
                        command.put("S5", "0");
                        command.put("S6", seekBar4.getProgress());
                        device.write(command, sn);
                        // Stored only when a write happens, so a queued colour is stored when
                        // sendLast sends it.
                        PreferenceUtils.putString("r",""+r);
                        PreferenceUtils.putString("g",""+g);
                        PreferenceUtils.putString("b",""+b);
                    } else {
                        colorPickerView.postDelayed(sendLast, MIN_CLICK_DELAY_TIME);
                    }
                }
            }
        });

        // Restores the picker from stored channels. If "r" is empty, the fixed initial colour is
        // used instead; "255", "0", "255" gives Color.rgb = 0xFFFF00FF.
        String  r1=PreferenceUtils.getString("r");
        String g1=PreferenceUtils.getString("g");
        String b1=PreferenceUtils.getString("b");
        if(TextUtils.isEmpty(r1)){
            colorPickerView.setInitialColor(INITIAL_COLOR);
        }else {
            int color=Color.rgb(Integer.parseInt(r1),Integer.parseInt(g1),Integer.parseInt(b1));
            colorPickerView.setInitialColor(color);
        }
        findViewById(R.id.fl_color1).setOnClickListener(this);
        findViewById(R.id.fl_color2).setOnClickListener(this);
        findViewById(R.id.fl_color3).setOnClickListener(this);
        findViewById(R.id.fl_color4).setOnClickListener(this);
        findViewById(R.id.fl_color5).setOnClickListener(this);
        findViewById(R.id.fl_color6).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.ll_start).setOnClickListener(this);
        findViewById(R.id.ll_close).setOnClickListener(this);
        findViewById(R.id.ll_yanchi).setOnClickListener(this);
        tvMoshi = findViewById(R.id.tv_moshi);
        tvMoshi.setOnClickListener(this);
        tvStart = findViewById(R.id.tv_start);
        tvYanchi = findViewById(R.id.tv_yanchi);
        tvClose = findViewById(R.id.tv_close);
        tvTitles = findViewById(R.id.tv_titles);
        // Shows the remark as the title, or the MAC address when the remark is empty.
        String remark = device.getRemark();
        LogUtils.e("remark:" + remark);
        if (TextUtils.isEmpty(remark)) {
            tvTitles.setText(device.getMacAddress());
        } else {
            tvTitles.setText(remark);
        }
        // Takes the second space-separated part of long2Str's output, the time. It is the default
        // for any row whose time is not saved under TVSTART1, TVYANCHI1 or TVCLOSE1.
        String beginTime=DateFormatUtils.long2Str(System.currentTimeMillis(), true).split(" ")[1];
        String  start=spf.getString("TVSTART1",beginTime);
        String  yanchi=spf.getString("TVYANCHI1",beginTime);
        String  close=spf.getString("TVCLOSE1",beginTime);
        tvStart.setText(start);
        tvYanchi.setText(yanchi);
        tvClose.setText(close);
        // Pickers are built after the rows have their text, because onClick opens each one at the
        // row's current text.
        initTimerPicker();
        initTimerPicker1();
        initTimerPicker2();

        // Each tap flips isKaiguan, swaps the icon and sends the full map with the new K1 plus the
        // stored colour and current brightness. It then stores "switch" so the next launch
        // restores it. The two branches differ only in the icon and the K1 value.
        findViewById(R.id.ll_kaiguan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sn=1;
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
                String r=PreferenceUtils.getString("r");
                String g=PreferenceUtils.getString("g");
                String b=PreferenceUtils.getString("b");
                if (!isKaiguan){
                    ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguana);
                    isKaiguan=true;
                    command.put("K1", isKaiguan);
                    command.put("S1", r);
                    command.put("S2", g);
                    command.put("S3", b);
                    command.put("S4", "0");
                    command.put("S5", "0");
                    command.put("S6", seekBar4.getProgress());

                    device.write(command, sn);
                    PreferenceUtils.putBoolean("switch", isKaiguan);
                }else {
                    ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguanaa);
                    isKaiguan=false;
                    command.put("K1", isKaiguan);
                    command.put("S1", r);
                    command.put("S2", g);
                    command.put("S3", b);
                    command.put("S4", "0");
                    command.put("S5", "0");
                    command.put("S6", seekBar4.getProgress());

                    device.write(command, sn);
                    PreferenceUtils.putBoolean("switch", isKaiguan);
                }
            }
        });
    }


    /**
     * Formats as 0xAARRGGBB with two uppercase hex digits per channel; 0xFF3366CC becomes
     * "0xFF3366CC". It is used only for logging.
     */
    private String colorHex(int color) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return String.format(Locale.getDefault(), "0x%02X%02X%02X%02X", a, r, g, b);
    }
    /**
     * Takes the device passed under "GizWifiDevice", attaches mListener and asks for its status.
     * It then splits the alias on "-" into up to eight fields: switch, r, g, b, l, start, yanchi
     * and close. Only fields present are written, so "true-255-0-0-80" sets the first five and
     * leaves the three time keys as they were. The time strings hold ":" and no "-", so they
     * survive the split.
     */
    private void initDevice() {
        device=getIntent().getParcelableExtra("GizWifiDevice");
        device.setListener(mListener);
        device.getDeviceStatus();
        Log.i("Apptest",device.getDid());
        LogUtils.e("remark:"+device.getRemark());
        LogUtils.e("alise:"+device.getAlias());
        String alias=device.getAlias();
        if (!TextUtils.isEmpty(alias)){
            String[] args = alias.split("-");
            if (args.length>0){
                // Boolean.valueOf yields true only for "true" in any letter case; any other text
                // stores false.
                PreferenceUtils.putBoolean("switch", Boolean.valueOf(args[0]));
            }
            if (args.length>1){
                PreferenceUtils.putString("r",args[1]);
            }
            if (args.length>2){
                PreferenceUtils.putString("g", args[2]);
            }
            if (args.length>3){
                PreferenceUtils.putString("b", args[3]);
            }
            if (args.length>4){
                PreferenceUtils.putString("l", args[4]);
            }
            if (args.length>5){
                PreferenceUtils.putString("TVSTART1", args[5]);
            }
            if (args.length>6){
                PreferenceUtils.putString("TVYANCHI1", args[6]);
            }
            if (args.length>7){
                PreferenceUtils.putString("TVCLOSE1", args[7]);
            }

        }
    }

    //实例化设备监听器
    GizWifiDeviceListener mListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                LogUtils.e("alise:" + device.getAlias());


            }
        }

    };

    /**
     * Shared handler for the back icon, the mode text, the six colour tiles and the three time
     * rows. command and sn are used only by the tile cases.
     */
    @Override public void onClick(View v) {
        int sn=1;
        ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
        switch (v.getId()) {
            // Saves five fields (switch, r, g, b, l) as both custom info and dev_alias, then
            // closes. For true, 255, 0, 0, 80 the text is "true-255-0-0-80"; the three times are
            // not included on this path.
            case R.id.iv_fanhui:
                boolean switchs=PreferenceUtils.getBoolean("switch");
                String r=PreferenceUtils.getString("r");
                String g=PreferenceUtils.getString("g");
                String b=PreferenceUtils.getString("b");
                String l=PreferenceUtils.getString("l");
                device.setCustomInfo(device.getRemark(),switchs+"-"+r+"-"+g+"-"+b+"-"+l);
                try {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("dev_alias", switchs+"-"+r+"-"+g+"-"+b+"-"+l);
                    doPut("bindings/"+device.getDid(),jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GosDeviceControlActivity.this.finish();
                break;
            case R.id.tv_moshi:
                // Opens the mode popup with this device, anchored below tvMoshi.
                TestPopupWindow testPopupWindow = new TestPopupWindow(GosDeviceControlActivity.this,device,v);
                testPopupWindow.showAsDropDown(tvMoshi);
                break;
            // Each tile sends a fixed colour with the current switch state and brightness. It
            // stores the same channel strings, so the bar, the switch and the next launch reuse
            // that colour.
            case R.id.fl_color1:
                command.put("K1", isKaiguan);
                command.put("S1", "255");
                command.put("S2", "0");
                command.put("S3", "0");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
                PreferenceUtils.putString("r","255");
                PreferenceUtils.putString("g","0");
                PreferenceUtils.putString("b","0");
                break;
            case R.id.fl_color2:

                command.put("K1", isKaiguan);
                command.put("S1", "0");
                command.put("S2", "255");
                command.put("S3", "0");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
                PreferenceUtils.putString("r","0");
                PreferenceUtils.putString("g","255");
                PreferenceUtils.putString("b","0");
                break;
            case R.id.fl_color3:
                command.put("K1", isKaiguan);
                command.put("S1", "0");
                command.put("S2", "0");
                command.put("S3", "255");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
                PreferenceUtils.putString("r","0");
                PreferenceUtils.putString("g","0");
                PreferenceUtils.putString("b","255");
                break;
            case R.id.fl_color4:
                command.put("K1", isKaiguan);
                command.put("S1", "255");
                command.put("S2", "255");
                command.put("S3", "0");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
                PreferenceUtils.putString("r","255");
                PreferenceUtils.putString("g","255");
                PreferenceUtils.putString("b","0");
                break;
            case R.id.fl_color5:
                command.put("K1", isKaiguan);
                command.put("S1", "255");
                command.put("S2", "0");
                command.put("S3", "255");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
                PreferenceUtils.putString("r","255");
                PreferenceUtils.putString("g","0");
                PreferenceUtils.putString("b","255");
                break;
            case R.id.fl_color6:
                command.put("K1", isKaiguan);
                command.put("S1", "255");
                command.put("S2", "255");
                command.put("S3", "255");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
                PreferenceUtils.putString("r","255");
                PreferenceUtils.putString("g","255");
                PreferenceUtils.putString("b","255");
                break;

            // Each time row opens its picker preset to the time already shown in that row.
            case R.id.ll_start:
                mTimerPicker.show(tvStart.getText().toString());
                break;

            case R.id.ll_yanchi:
                mTimerPicker1.show(tvYanchi.getText().toString());
                break;
            case R.id.ll_close:
                mTimerPicker2.show(tvClose.getText().toString());
                break;
        }
    }

    /**
     * Builds the start-time picker with a range from now to seven days ahead. A pick shows its
     * time part and saves it under TVSTART1. It also posts a one-off schedule to
     * "common_scheduler" with fixed attributes, independent of the current colour or brightness.
     */
    private void initTimerPicker() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        /************** 代码中 进行时间初始化相关设置  开始***************/
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        // Upper bound of the pick range: the current moment plus seven days, formatted "yyyy-MM-dd
        // HH:mm".
        c.add(Calendar.DATE, 7);
        String endTime = sf.format(c.getTime());
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvStart.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                // commit writes synchronously, so the value is stored before the schedule request
                // is built.
                spf.edit().putString("TVSTART1",tvStart.getText().toString()).commit();
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date(timestamp);
                    //构建属性{"K1":true;"S6":50}
                    JSONObject json = new JSONObject();
                    // The scheduled state is fixed: K1 true, S1–S3 100, S4/S5 0, S6 50.
                    json.put("K1", true);
                    json.put("S1", 100);
                    json.put("S2", 100);
                    json.put("S3", 100);
                    json.put("S4", 0);
                    json.put("S5", 0);
                    json.put("S6", 50);


                    //构建数据 {"did": "xxx", "attrs":{"K1":true, "S6":50}
                    JSONObject jsonObject= new JSONObject();
                    jsonObject.put("did", device.getDid());
                    jsonObject.put("attrs", json);
                    // The schedule date is the picked day, and the time the picked hour and minute.
                    jsonObject.put("date", simpleDateFormat.format(date));
                    jsonObject.put("time", tvStart.getText().toString());
                    // "none" marks the schedule as a single run at the given date and time.
                    jsonObject.put("repeat", "none");
                    doPost("common_scheduler", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);//设置是否关闭
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);


    }

    /**
     * Same seven-day range as the start picker. A pick only updates the yanchi row and TVYANCHI1;
     * no request is sent.
     */
    private void initTimerPicker1() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        /************** 代码中 进行时间初始化相关设置  开始***************/
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 7);
        String endTime = sf.format(c.getTime());
        mTimerPicker1 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvYanchi.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                spf.edit().putString("TVYANCHI1",tvYanchi.getText().toString()).commit();
            }
        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker1.setCancelable(true);//设置是否关闭
        // 显示时和分
        mTimerPicker1.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker1.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker1.setCanShowAnim(true);


    }

    /**
     * Same seven-day range. A pick only updates the close row and TVCLOSE1; no request is sent.
     */
    private void initTimerPicker2() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        /************** 代码中 进行时间初始化相关设置  开始***************/
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 7);
        String endTime = sf.format(c.getTime());
        mTimerPicker2 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvClose.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                spf.edit().putString("TVCLOSE1",tvClose.getText().toString()).commit();
            }
        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker2.setCancelable(true);//设置是否关闭
        // 显示时和分
        mTimerPicker2.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker2.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker2.setCanShowAnim(true);


    }

    /**
     * Unlike the back icon, this puts all eight fields into custom info, in the order initDevice
     * splits them, e.g. "true-255-0-0-80-08:00-12:30-22:00". dev_alias still carries only the
     * first five.
     */
    @Override
    public void onBackPressed() {
        boolean switchs = PreferenceUtils.getBoolean("switch");
        String r = PreferenceUtils.getString("r");
        String g = PreferenceUtils.getString("g");
        String b = PreferenceUtils.getString("b");
        String l = PreferenceUtils.getString("l");
        String start = tvStart.getText().toString().trim();
        String yanchi = tvYanchi.getText().toString().trim();
        String close = tvClose.getText().toString().trim();


        device.setCustomInfo(device.getRemark(), switchs + "-" + r + "-" + g + "-" + b + "-" + l + "-" + start + "-" + yanchi + "-" + close);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dev_alias", switchs + "-" + r + "-" + g + "-" + b + "-" + l);
            doPut("bindings/" + device.getDid(), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Calls finish directly instead of super.onBackPressed, after the custom info has been set
        // and doPut has been called.
        finish();
    }



}
