/*
 * Drives one GizWifiDevice passed in the "GizWifiDevice" extra. Two wheel pickers and a seek bar
 * each write a full command map (K1, S1–S6) with sn 1. Every write reads the latest values of all
 * three controls through moshiValue, curentPosition and seekBar4. Three date pickers set the times
 * shown in tvStart, tvYanchi and tvClose and save them in spf; they send nothing to the device.
 * initDevice must run before any write, since device is null until then. mListener only logs what
 * the device reports.
 */
package com.jx.guxing.appkit.ControlModule;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.view.IWheelViewSelectedListener;
import com.jx.guxing.appkit.view.MyWheelView;
import com.jx.guxing.appkit.view.datepicker.CustomDatePicker;
import com.jx.guxing.appkit.view.datepicker.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ModeActivity extends GosBaseActivity implements View.OnClickListener {
    private TextView textView, textView1;
    private SeekBar seekBar4;
    /**
     * Index of the second wheel, sent as S5. It starts at 0 to match the initial selection passed
     * to setDataWithSelectedItemIndex.
     */
    private int curentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        MyWheelView myWheelView = findViewById(R.id.test_wheelview);
        List<String> data = new ArrayList<>();
        data.add("模式1");
        data.add("模式2");
        data.add("模式3");
        data.add("模式4");
        data.add("模式5");
        data.add("模式6");
        // The listener is attached later, so setting the initial selection here cannot trigger a
        // write while device is still null.
        myWheelView.setDataWithSelectedItemIndex(data, 0);
        textView = findViewById(R.id.selected_text);
        MyWheelView myWheelView1 = findViewById(R.id.test_wheelview1);
        List<String> data1 = new ArrayList<>();
        data1.add("效果0");
        data1.add("效果1");
        data1.add("效果2");
        data1.add("效果3");
        data1.add("效果4");
        data1.add("效果5");
        data1.add("效果6");
        data1.add("效果7");
        myWheelView1.setDataWithSelectedItemIndex(data1, 0);
        textView1 = findViewById(R.id.selected_text1);

        seekBar4 = findViewById(R.id.seekbar4);
        // 100 is sent as S6 in every write until the user moves the bar.
        seekBar4.setProgress(100);

        // Every write sends K1 true, S1–S3 as the string "0", S4 the first-wheel index, S5 the
        // second-wheel index and S6 the bar progress. For example, choosing position 2 with the
        // second wheel at 5 and the bar untouched sends S4=2, S5=5, S6=100.
        myWheelView.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView myWheelView, List<String> data, int position) {
                textView.setText(data.get(position));
                // Stored so that writes from the second wheel and the seek bar repeat the same S4.
                moshiValue = position;
                int sn = 1;
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
                command.put("K1", true);
                command.put("S1", "0");
                command.put("S2", "0");
                command.put("S3", "0");
                command.put("S4", position);
                command.put("S5", curentPosition);
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);

            }
        });
        myWheelView1.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView myWheelView, List<String> data, int position) {
                // Updated before the write so that later writes from the first wheel and the seek
                // bar carry it as S5.
                curentPosition = position;
                textView1.setText(data.get(position));
                int sn = 1;
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
                command.put("K1", true);
                command.put("S1", "0");
                command.put("S2", "0");
                command.put("S3", "0");
                command.put("S4", moshiValue);
                command.put("S5", position);
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);


            }
        });
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_dongtai).setOnClickListener(this);
        findViewById(R.id.ll_start).setOnClickListener(this);
        findViewById(R.id.ll_close).setOnClickListener(this);
        findViewById(R.id.ll_yanchi).setOnClickListener(this);
        tvStart = findViewById(R.id.tv_start);
        tvYanchi = findViewById(R.id.tv_yanchi);
        tvClose = findViewById(R.id.tv_close);

        // Takes the token after the first space of the formatted current time; it is shown only
        // when no value has been saved yet.
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true).split(" ")[1];
        // The picker callbacks write these keys, so the last chosen values reappear the next time
        // the screen opens.
        String start = spf.getString("TVSTART2", beginTime);
        String yanchi = spf.getString("TVYANCHI2", beginTime);
        String close = spf.getString("TVCLOSE2", beginTime);
        tvStart.setText(start);
        tvYanchi.setText(yanchi);
        tvClose.setText(close);
        //初始化日期选择器
        initTimerPicker();
        initTimerPicker1();
        initTimerPicker2();
        // Writes from the wheels and the seek bar use device, which is set only here.
        initDevice();
        // Called after initDevice has attached mListener, so subscription data reaches
        // didReceiveData.
        device.setSubscribe(true);
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Writes only when the drag ends, not on each progress step, so one gesture sends one
            // command.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int sn = 1;
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
                command.put("K1", true);
                command.put("S1", "0");
                command.put("S2", "0");
                command.put("S3", "0");
                command.put("S4", moshiValue);
                command.put("S5", curentPosition);
                command.put("S6", seekBar4.getProgress());
                device.write(command, sn);
            }
        });
    }

    /**
     * Acts only on GIZ_SDK_SUCCESS and only logs the data; it never updates the views or the
     * stored selections.
     */
    GizWifiDeviceListener mListener = new GizWifiDeviceListener() {

        /** 接收设备数据
         * @param device    被订阅的设备
         * @param dataMap   设备数据点的数据
         */
        @Override
        public void didReceiveData(GizWifiErrorCode result,
                                   GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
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
    private GizWifiDevice device;

    /**
     * The launching screen must supply the "GizWifiDevice" extra; without it device is null and
     * setListener throws.
     */
    private void initDevice() {
        /** 从上一个界面传过来的device */
        device = getIntent().getParcelableExtra("GizWifiDevice");
        device.setListener(mListener);
        /**
         * 主动查询设备状态，结果在didReceiveData中返回
         */
        device.getDeviceStatus();

        Log.i("Apptest", device.getDid());
    }

    /**
     * iv_fanhui and tv_dongtai both close the screen. Each ll_ row opens its picker set to the
     * time currently shown in the matching TextView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
            case R.id.tv_dongtai:
                finish();
                break;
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

    private CustomDatePicker mTimerPicker, mTimerPicker1, mTimerPicker2;
    private TextView tvStart, tvYanchi, tvClose;
    /**
     * First-wheel index, sent as S4; it is 0 until the first wheel is moved.
     */
    private int moshiValue;

    /**
     * The picker allows times from now until seven days ahead. On selection the callback keeps the
     * token after the first space, shows it in tvStart and commits it to "TVSTART2".
     * initTimerPicker1 and initTimerPicker2 differ only in their TextView and key.
     */
    private void initTimerPicker() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //结束时间为七天后
        Calendar c = Calendar.getInstance();
        // If now is 10:00 on day D, the upper bound becomes 10:00 on day D+7.
        c.add(Calendar.DATE, +7);
        String endTime = sf.format(c.getTime());

        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvStart.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                // commit writes at once, so the value survives even if the screen closes right
                // after the selection.
                spf.edit().putString("TVSTART2", tvStart.getText().toString()).commit();
            }
        }, beginTime, endTime);
        mTimerPicker.setCancelable(true);//是否让日期选择器可取消
        mTimerPicker.setCanShowPreciseTime(true);//是否显示精确时间
        mTimerPicker.setScrollLoop(true); // 允许循环滚动
        mTimerPicker.setCanShowAnim(true);//选择动画


    }

    /**
     * Same range and setup as initTimerPicker, but a selection updates tvYanchi and "TVYANCHI2".
     */
    private void initTimerPicker1() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //结束时间为七天后
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, +7);
        String endTime = sf.format(c.getTime());

        mTimerPicker1 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvYanchi.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                spf.edit().putString("TVYANCHI2", tvYanchi.getText().toString()).commit();
            }
        }, beginTime, endTime);
        mTimerPicker1.setCancelable(true);//是否让日期选择器可取消
        mTimerPicker1.setCanShowPreciseTime(true);//是否显示精确时间
        mTimerPicker1.setScrollLoop(true); // 允许循环滚动
        mTimerPicker1.setCanShowAnim(true);//选择动画


    }

    /**
     * Same range and setup as initTimerPicker, but a selection updates tvClose and "TVCLOSE2".
     */
    private void initTimerPicker2() {
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //结束时间为七天后
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, +7);
        String endTime = sf.format(c.getTime());

        mTimerPicker2 = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                tvClose.setText(DateFormatUtils.long2Str(timestamp, true).split(" ")[1]);
                spf.edit().putString("TVCLOSE2", tvClose.getText().toString()).commit();
            }
        }, beginTime, endTime);
        mTimerPicker2.setCancelable(true);//是否让日期选择器可取消
        mTimerPicker2.setCanShowPreciseTime(true);//是否显示精确时间
        mTimerPicker2.setScrollLoop(true); // 允许循环滚动
        mTimerPicker2.setCanShowAnim(true);//选择动画


    }

}
