/*
 * Controls one GizWifiDevice from a single screen: the device comes from the intent, its alias is
 * split on '-' into stored preferences, and initView rebuilds the screen from those preferences
 * and immediately writes the stored on/off and mode back to the device. Each user action (on/off
 * tap, mode tap, seekbar release, colour pick) builds a fresh ConcurrentHashMap of K1–K5 and S1–S9
 * values and sends it with device.write and sn 1. The preference keys "switchs", "mode" and
 * "light", plus the valueC/valueW fields, are shared state that later writes read back. On
 * leaving, the state is packed into a dash-separated string in the order initDevice parses it.
 */
package com.jx.guxing.appkit.ControlModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.PreferenceUtils;
import com.jx.guxing.appkit.view.MyView;
import com.jx.guxing.appkit.view.datepicker.CustomDatePicker;
import com.jx.guxing.appkit.view.datepicker.DateFormatUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CW 设备控制页面
 */
public class GosDeviceControlCWActivity extends GosBaseActivity implements View.OnClickListener, MyView.OnColorChangedListener {
    /**
     * Set only in initDevice and used by every write. If the intent lacks the "GizWifiDevice"
     * extra, getParcelableExtra returns null and the first call on it throws.
     */
    private GizWifiDevice device;
    private SeekBar seekBar4;
    private ImageView ivXia1, ivXia2, ivXia3, ivXia4, ivXia5;
    private ImageView ivDot;
    private int lastX;
    private int lastY;
    private TextView tvStart, tvYanchi, tvClose;
    private TextView tvTitles;
    private CustomDatePicker mTimerPicker, mTimerPicker1, mTimerPicker2;
    private MyView myView;
    private FrameLayout flColor;
    /**
     * Latest colour values from onColorChanged, scaled by the seekbar; until a colour is picked
     * both stay 150, so a release at progress 40 sends 150 * 0.4 = 60 for both S8 and S9.
     */
    private int valueC = 150;
    private int valueW = 150;

    private ImageView ivKaiguan;
    /**
     * Kept equal to the "switchs" preference: initView sets it from the stored value, and the
     * on/off handler flips it and stores it again.
     */
    private boolean isKaiguan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDevice must run first, because both setSubscribe and initView dereference device,
        // and initView reads the preferences that initDevice restores from the alias.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_device_control_cw);
        initDevice();
        // Subscription is requested before initView, which sends the first writes.
        device.setSubscribe(true);
        initView();
    }

    /**
     * Binds views, replays the stored on/off and mode to the device, then wires the listeners and
     * restores the three time labels and their pickers.
     */
    private void initView() {
        //滚动条
        seekBar4 = findViewById(R.id.seekbar4);
        // Defaults to 0 when nothing has been stored, so the bar starts empty on first use.
        int process = PreferenceUtils.getInt("light", 0);

        seekBar4.setProgress(process);
        ivXia1 = findViewById(R.id.iv_xia1);
        ivXia2 = findViewById(R.id.iv_xia2);
        ivXia3 = findViewById(R.id.iv_xia3);
        ivXia4 = findViewById(R.id.iv_xia4);
        ivXia5 = findViewById(R.id.iv_xia5);

        //色环
        ivDot = findViewById(R.id.iv_dot);
        //使其大小30*30
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(30, 30);
        // FrameLayout.LayoutParams sizes are in pixels, so the dot is 30 by 30 physical pixels
        // whatever the screen density.
        ivDot.setLayoutParams(para);

        //自定颜色view
        flColor = findViewById(R.id.fl_color);
        myView = findViewById(R.id.myview);
        myView.setOnColorChangedListener(this);
        // Every event is passed to myView.onTouchEvent and true is returned, so the down event is
        // consumed and the rest of the gesture (moves and up) keeps arriving here.
        myView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                myView.onTouchEvent(event);

                return true;
            }
        });

        ivKaiguan = findViewById(R.id.iv_kaiguan);
        boolean switchs = PreferenceUtils.getBoolean("switchs", false);
        // The two branches differ only in the icon and K1 ("1" versus "0"); every other key is the
        // same, and the preference is written back with the value just read.
        if (switchs) {
            ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguana);
            isKaiguan = true;
            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
            command.put("K1", "1");
            command.put("K2", "0");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "0");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putBoolean("switchs", isKaiguan);
        } else {
            ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguanaa);
            isKaiguan = false;
            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
            command.put("K1", "0");
            command.put("K2", "0");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "0");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putBoolean("switchs", isKaiguan);
        }

        // The default 0 matches no branch in switchMode, so with no stored mode nothing is written
        // and no indicator is shown.
        int mode = PreferenceUtils.getInt("mode", 0);
        switchMode(mode);

        // Progress changes while dragging are ignored; a command goes out only once the thumb is
        // released.
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //滑动拖动时，实时更新
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Function:用户开始拖动滑块
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //用户停止拖拽滑动块
                double value = seekBar.getProgress() / 100.0;
                PreferenceUtils.putInt("light", seekBar.getProgress());
                int sn = 0x01;
                //数据点控制示例
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();

                // K1 follows the stored preference rather than isKaiguan; the two are kept equal,
                // so either gives the same value.
                boolean switchs = PreferenceUtils.getBoolean("switchs");
                if (switchs){
                    command.put("K1", "1");
                }else {
                    command.put("K1", "0");
                }
                command.put("K2", "1");
                command.put("K3", "0");
                command.put("K4", "0");
                command.put("K5", "1");
                command.put("S1", "0");
                command.put("S2", "0");
                command.put("S3", "0");
                command.put("S4", "0");
                command.put("S5", "0");
                command.put("S6", "0");
                command.put("S7", "0");
                command.put("S8", (int) (valueC * value));
                command.put("S9", (int) (valueW * value));
                device.write(command, sn);
            }
        });

        // All of these views are dispatched by id in onClick.
        findViewById(R.id.iv_fanhui).setOnClickListener(this);


        findViewById(R.id.ll_start).setOnClickListener(this);
        findViewById(R.id.ll_close).setOnClickListener(this);
        findViewById(R.id.ll_yanchi).setOnClickListener(this);
        findViewById(R.id.fl1).setOnClickListener(this);
        findViewById(R.id.fl2).setOnClickListener(this);
        findViewById(R.id.fl3).setOnClickListener(this);
        findViewById(R.id.fl4).setOnClickListener(this);
        findViewById(R.id.fl5).setOnClickListener(this);

        tvStart = findViewById(R.id.tv_start);
        tvYanchi = findViewById(R.id.tv_yanchi);
        tvClose = findViewById(R.id.tv_close);


        tvTitles = findViewById(R.id.tv_titles);
        // Falls back to the MAC address when the remark is null or empty.
        String remark = device.getRemark();
        if (TextUtils.isEmpty(remark)) {
            tvTitles.setText(device.getMacAddress());
        } else {
            tvTitles.setText(remark);
        }

        // Keeps only the second space-separated token of the formatted current time, the same cut
        // the picker callbacks apply, so defaults and saved values share one shape.
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true).split(" ")[1];
        // Each label shows the current time until a value has been stored under its key.
        String start = spf.getString("TVSTART1", beginTime);
        String yanchi = spf.getString("TVYANCHI1", beginTime);
        String close = spf.getString("TVCLOSE1", beginTime);

        tvStart.setText(start);
        tvYanchi.setText(yanchi);
        tvClose.setText(close);

        // The pickers have to exist before any ll_start, ll_yanchi or ll_close tap, since onClick
        // calls show on them directly.
        initTimerPicker();
        initTimerPicker1();
        initTimerPicker2();

        //开关
        findViewById(R.id.ll_kaiguan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int sn = 0x01;
//            数据点控制示例
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();

                if (!isKaiguan) {
                    ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguana);
                    isKaiguan = true;
                    command.put("K1", "1");
                    command.put("K2", "0");
                    command.put("K3", "0");
                    command.put("K4", "0");
                    command.put("K5", "1");
                    command.put("S1", "0");
                    command.put("S2", "0");
                    command.put("S3", "0");
                    command.put("S4", "0");
                    command.put("S5", "0");
                    command.put("S6", "0");
                    command.put("S7", "0");
                    command.put("S8", "0");
                    command.put("S9", "0");
                    device.write(command, sn);
                    PreferenceUtils.putBoolean("switchs", isKaiguan);
                } else {
                    ivKaiguan.setBackgroundResource(R.mipmap.ic_kaiguanaa);
                    isKaiguan = false;
                    command.put("K1", "0");
                    command.put("K2", "0");
                    command.put("K3", "0");
                    command.put("K4", "0");
                    command.put("K5", "1");
                    command.put("S1", "0");
                    command.put("S2", "0");
                    command.put("S3", "0");
                    command.put("S4", "0");
                    command.put("S5", "0");
                    command.put("S6", "0");
                    command.put("S7", "0");
                    command.put("S8", "0");
                    command.put("S9", "0");
                    device.write(command, sn);
                    PreferenceUtils.putBoolean("switchs", isKaiguan);
                }
            }
        });
    }

    /**
     * Restores positional fields from the alias: for "true-3-40-08:00-09:00-22:00" it stores
     * switchs=true, mode=3, light=40 and the three times. Missing trailing fields leave their
     * preferences untouched; any field holding a '-' shifts the later ones.
     */
    private void initDevice() {
        device = getIntent().getParcelableExtra("GizWifiDevice");
        device.setListener(mListener);
        device.getDeviceStatus();
        Log.i("Apptest", device.getDid());
        String alias = device.getAlias();
        if (!TextUtils.isEmpty(alias)) {
            String[] args = alias.split("-");
            if (args.length > 0) {
                // Boolean.valueOf returns true only for "true", ignoring case; any other text
                // stores false.
                PreferenceUtils.putBoolean("switchs", Boolean.valueOf(args[0]));
            }
            if (args.length > 1) {
                // Integer.parseInt throws NumberFormatException if this field is not a whole
                // number, which aborts onCreate.
                PreferenceUtils.putInt("mode", Integer.parseInt(args[1]));
            }
            if (args.length > 2) {
                PreferenceUtils.putInt("light", Integer.parseInt(args[2]));
            }
            if (args.length > 3) {
                PreferenceUtils.putString("TVSTART1", args[3]);
            }
            if (args.length > 4) {
                PreferenceUtils.putString("TVYANCHI1", args[4]);
            }
            if (args.length > 5) {
                PreferenceUtils.putString("TVCLOSE1", args[5]);
            }
        }
    }



    /**
     * Assigned as a field initializer, so it already exists when initDevice registers it. It only
     * logs successful data; received values never update the views or preferences, so the screen
     * shows the app's stored state, not the device's reports.
     */
    GizWifiDeviceListener mListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                Log.e("数值", dataMap.toString() + "设备id" + device.toString());
                if (sn == 1) {
                    Log.e("设备did1", device.getDid());
                } else if (sn == 3) {
                    Log.e("设备did2", device.getDid());
                } else if (sn == 3) {
                    Log.e("设备did3", device.getDid());
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The fl1–fl5 cases pass their own index to switchMode, so the mode stored for the next
        // launch equals the tapped position.
        switch (v.getId()) {
            case R.id.iv_fanhui://返回
                // The return button saves the same six-field string as onBackPressed before
                // finishing.
                boolean switchs = PreferenceUtils.getBoolean("switchs");
                int mode = PreferenceUtils.getInt("mode", 0);

                String start = tvStart.getText().toString().trim();
                String yanchi = tvYanchi.getText().toString().trim();
                String close = tvClose.getText().toString().trim();

                // Field order must stay switchs, mode, progress, start, yanchi, close, because
                // initDevice reads them back by position after splitting on '-'.
                device.setCustomInfo(device.getRemark(), switchs + "-" + mode + "-" + seekBar4.getProgress() + "-" + start + "-" + yanchi + "-" + close);
                this.finish();
                break;
            case R.id.ll_start:
                //年月日时分
                mTimerPicker.show(tvStart.getText().toString());
                break;
            case R.id.ll_yanchi:
                //年月日时分
                mTimerPicker1.show(tvYanchi.getText().toString());
                break;
            case R.id.ll_close:
                //年月日时分
                mTimerPicker2.show(tvClose.getText().toString());
                break;
            case R.id.fl1:
                switchMode(1);
                break;
            case R.id.fl2:
                switchMode(2);
                break;
            case R.id.fl3:
                switchMode(3);
                break;
            case R.id.fl4:
                switchMode(4);
                break;
            case R.id.fl5:
                switchMode(5);
                break;
        }
    }

    /**
     * Shows only the indicator for the given mode, sends that mode's S1 code and stores the mode.
     * The codes are not in order: 1 sends "2", 2 sends "1", 3 sends "3", 4 sends "5" and 5 sends
     * "4". Any other value changes nothing and sends nothing.
     */
    private void switchMode(int mode) {

        if (mode == 1) {
            ivXia1.setVisibility(View.VISIBLE);
            ivXia2.setVisibility(View.INVISIBLE);
            ivXia3.setVisibility(View.INVISIBLE);
            ivXia4.setVisibility(View.INVISIBLE);
            ivXia5.setVisibility(View.INVISIBLE);

            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();

            boolean switchs = PreferenceUtils.getBoolean("switchs");
            if (switchs){
                command.put("K1", "1");
            }else {
                command.put("K1", "0");
            }

            command.put("K2", "1");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "2");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            // Here S8 and S9 go as the string "0", while the seekbar and colour handlers put
            // Integer values under the same keys.
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putInt("mode", 1);
        }
        else if (mode == 2) {
            ivXia1.setVisibility(View.INVISIBLE);
            ivXia2.setVisibility(View.VISIBLE);
            ivXia3.setVisibility(View.INVISIBLE);
            ivXia4.setVisibility(View.INVISIBLE);
            ivXia5.setVisibility(View.INVISIBLE);

            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
            boolean switchs = PreferenceUtils.getBoolean("switchs");
            if (switchs){
                command.put("K1", "1");
            }else {
                command.put("K1", "0");
            }
            command.put("K2", "1");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "1");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putInt("mode", 2);
        }
        else if (mode == 3) {
            ivXia1.setVisibility(View.INVISIBLE);
            ivXia2.setVisibility(View.INVISIBLE);
            ivXia3.setVisibility(View.VISIBLE);
            ivXia4.setVisibility(View.INVISIBLE);
            ivXia5.setVisibility(View.INVISIBLE);

            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
            boolean switchs = PreferenceUtils.getBoolean("switchs");
            if (switchs){
                command.put("K1", "1");
            }else {
                command.put("K1", "0");
            }
            command.put("K2", "1");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "3");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putInt("mode", 3);
        }
        else if (mode == 4) {
            ivXia1.setVisibility(View.INVISIBLE);
            ivXia2.setVisibility(View.INVISIBLE);
            ivXia3.setVisibility(View.INVISIBLE);
            ivXia4.setVisibility(View.VISIBLE);
            ivXia5.setVisibility(View.INVISIBLE);
            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();

            boolean switchs = PreferenceUtils.getBoolean("switchs");
            if (switchs){
                command.put("K1", "1");
            }else {
                command.put("K1", "0");
            }
            command.put("K2", "1");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "5");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putInt("mode", 4);
        }
        else if (mode == 5) {
            ivXia1.setVisibility(View.INVISIBLE);
            ivXia2.setVisibility(View.INVISIBLE);
            ivXia3.setVisibility(View.INVISIBLE);
            ivXia4.setVisibility(View.INVISIBLE);
            ivXia5.setVisibility(View.VISIBLE);
            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
            boolean switchs = PreferenceUtils.getBoolean("switchs");
            if (switchs){
                command.put("K1", "1");
            }else {
                command.put("K1", "0");
            }

            command.put("K2", "1");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "4");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", "0");
            command.put("S9", "0");
            device.write(command, sn);
            PreferenceUtils.putInt("mode", 5);
        }
    }

    /**
     * The picker's range runs from now to seven days ahead. A selection keeps only the text after
     * the first space and commits it at once, so initView's next run shows it.
     */
    private void initTimerPicker() {
        //年月日 时分
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        // The end bound is built with this pattern while the start bound comes from
        // DateFormatUtils; CustomDatePicker receives both as strings.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 7);
        String endTime = sf.format(c.getTime());
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvStart.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);

                // commit writes synchronously, so the value is already stored if the activity
                // finishes straight after the selection.
                spf.edit().putString("TVSTART1", tvStart.getText().toString()).commit();
            }

        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        //显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * Same setup as initTimerPicker, but the selected time goes to tvYanchi and the "TVYANCHI1"
     * key.
     */
    private void initTimerPicker1() {
        //年月日 时分
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 7);
        String endTime = sf.format(c.getTime());
        mTimerPicker1 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvYanchi.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                spf.edit().putString("TVYANCHI1", tvYanchi.getText().toString()).commit();
            }

        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker1.setCancelable(true);
        //显示时和分
        mTimerPicker1.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker1.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker1.setCanShowAnim(true);
    }

    /**
     * Same setup as initTimerPicker, but the selected time goes to tvClose and the "TVCLOSE1" key.
     */
    private void initTimerPicker2() {
        //年月日 时分
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 7);
        String endTime = sf.format(c.getTime());
        mTimerPicker2 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvClose.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                spf.edit().putString("TVCLOSE1", tvClose.getText().toString()).commit();
            }

        }, beginTime, endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker2.setCancelable(true);
        //显示时间的时分
        mTimerPicker2.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker2.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker2.setCanShowAnim(true);
    }



    @Override
    public void onColorChanged(final int x, final int y, final int w, final int divisorC, final int divisorW) {
        LogUtils.e("页面上的值:" + x + "---->y" + w);
        valueC = x;
        valueW = w;

        double value = seekBar4.getProgress() / 100.0;
        PreferenceUtils.putInt("light", seekBar4.getProgress());

        ivDot.setVisibility(View.VISIBLE);
        // setX and setY place the dot's top-left corner at the reported point in its parent's
        // coordinates.
        ivDot.setX(x);
        ivDot.setY(y);
        ivDot.invalidate();


        // Example: x = 100 at progress 50 gives (int)(100 * 0.5) = 50, times 255 = 12750; divided
        // by a divisorC of 255 that sends S8 = 50.
        int cValue = (int) (valueC * value) * 255;
        int hValue = (int) (valueW * value) * 255;

        long curClickTime = System.currentTimeMillis();
        // Writes are throttled to one every 200 ms. The dot still moves on every event, so fast
        // drags update the view but send fewer commands; the last one inside the window is sent
        // by sendLast when the window ends.
        ivDot.removeCallbacks(sendLast);
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;

            int sn = 0x01;
//            数据点控制示例
            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
            boolean switchs = PreferenceUtils.getBoolean("switchs");
            if (switchs){
                command.put("K1", "1");
            }else {
                command.put("K1", "0");
            }
            command.put("K2", "1");
            command.put("K3", "0");
            command.put("K4", "0");
            command.put("K5", "1");
            command.put("S1", "0");
            command.put("S2", "0");
            command.put("S3", "0");
            command.put("S4", "0");
            command.put("S5", "0");
            command.put("S6", "0");
            command.put("S7", "0");
            command.put("S8", cValue / divisorC);
            command.put("S9", hValue / divisorW);
            device.write(command, sn);
        } else {
            // Captures this event's arguments. Setting lastClickTime to 0 before the replay makes
            // the throttle check pass, so the replayed call always sends.
            sendLast = new Runnable() {
                @Override
                public void run() {
                    lastClickTime = 0;
                    onColorChanged(x, y, w, divisorC, divisorW);
                }
            };
            // Posting on ivDot runs the replay on the UI thread after the 200 ms delay.
            ivDot.postDelayed(sendLast, MIN_CLICK_DELAY_TIME);
        }
    }

    @Override
    public void onBackPressed() {
        boolean switchs = PreferenceUtils.getBoolean("switchs");
        int mode = PreferenceUtils.getInt("mode", 0);

        String start = tvStart.getText().toString().trim();
        String yanchi = tvYanchi.getText().toString().trim();
        String close = tvClose.getText().toString().trim();

        device.setCustomInfo(device.getRemark(), switchs + "-" + mode + "-" + seekBar4.getProgress() + "-" + start + "-" + yanchi + "-" + close);
        this.finish();
    }

    /**
     * Static, so one throttle window covers every instance of this activity. Starting at 0 means
     * the first colour event always sends, since the current time is far above 200 ms.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 200;
    /**
     * The pending deferred send; onColorChanged cancels it and replaces it on each throttled
     * event.
     */
    private Runnable sendLast;
}
