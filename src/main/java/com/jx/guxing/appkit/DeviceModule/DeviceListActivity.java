/*
 * Home screen that shows the user's bound devices in a three-column grid. Above the grid are a
 * header and a horizontal strip of group tabs. The header shows a saved display name, the saved
 * province, city and district, a live weather lookup for that city, and a clock. onResume requests
 * the group list and the bindings list, and onNetMessage rebuilds the tabs from the first reply
 * and refills both device lists from the second. bList keeps every bound device and dList holds
 * what the grid shows, so picking a group tab filters bList by the dids in that group's reply.
 * Tapping a device opens a control screen; tapping its name opens a rename, unbind and
 * add-to-group menu.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.jx.guxing.appkit.CommonModule.TipsDialog;
import com.jx.guxing.appkit.ConfigModule.GosAirlinkChooseDeviceWorkWiFiActivity;
import com.jx.guxing.appkit.ControlModule.GosDeviceControlActivity;
import com.jx.guxing.appkit.ControlModule.GosDeviceControlCWActivity;
import com.jx.guxing.appkit.ControlModule.GroupManagerActivity;
import com.jx.guxing.appkit.ControlModule.ReNameActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.DeviceAdapter;
import com.jx.guxing.appkit.adaptet.GroupSelectAdapter;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.bean.DeviceBean;
import com.jx.guxing.appkit.bean.GroupBean;
import com.jx.guxing.appkit.utils.MyRecycleViewDivider;
import com.jx.guxing.appkit.utils.PreferenceUtils;
import com.jx.guxing.appkit.utils.SpaceItemDecoration;
import com.jx.guxing.appkit.utils.TimeThread;
import com.jx.guxing.appkit.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 设备界面
 */
@SuppressLint("HandlerLeak")
public class DeviceListActivity extends GosDeviceModuleBaseActivity implements View.OnClickListener,OnAdaptetClick{

    /**
     * Static, so it is shared by every instance of this screen. It is true only during the window
     * after a first back press.
     */
    private static Boolean isExit = false;
    /**
     * Tab spacing in pixels, set in initView from 10 dp. It is used both for tab margins and for
     * the scroll offsets in moveToList.
     */
    private int mTitleMargin;
    private TextView tvName,tvAddress,tvWeather,tvTime,tvTotle;
    private ImageView ivWeather;
    private LinearLayout titleLayout;
    private HorizontalScrollView scrollView;
    /**
     * Tab views in display order; a tab's index here equals its tag, which posOnClickListener uses
     * to find it again.
     */
    private ArrayList<TextView> textViewList;
    private ArrayList<String> titleList;
    /**
     * Cumulative x offset of each tab, built by addTitleLayout. Each entry is the previous entry
     * plus the previous tab's width and four margins.
     */
    private ArrayList<Integer> moveToList;
    /**
     * Index of the highlighted tab. 0 is the all-devices tab, the last index is the manage tab,
     * and any index between maps to gList at index minus one.
     */
    private int currentPos;

    /**
     * Devices shown in the grid. The adapter was given this list object, so the code only clears
     * and refills it in place.
     */
    private List<DeviceBean> dList;
    /**
     * Every device from the last bindings reply. Group replies only carry dids, so they are
     * matched against this list.
     */
    private List<DeviceBean> bList;
    /**
     * Groups in reply order; the group at index i is the tab at index i + 1.
     */
    private List<GroupBean> gList=new ArrayList<>();

    private DeviceAdapter deviceAdapter;
    private RecyclerView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network only a toast is shown; otherwise the Wi-Fi configuration screen
                // starts with request code 1, whose result comes back in onActivityResult.
                if (!checkNetwork(DeviceListActivity.this)) {
                    Toast.makeText(DeviceListActivity.this, R.string.network_error, 2000).show();
                } else {
                    Intent intent = new Intent(DeviceListActivity.this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Views and lists are created here, before onResume and any network reply touch them.
        initView();


    }



    @Override
    protected void onResume() {
        super.onResume();

        // Both requests go out on every resume, so returning from rename, group management or a
        // control screen refreshes the tabs and the grid. Group filtering later depends on bList,
        // which is filled from the bindings reply.
        HashMap<String, String> map=new HashMap<>();
        doGet("group",map);

        HashMap<String, String> map1=new HashMap<>();
        doGet("bindings",map1);


        // 查找数据
        String username = spf.getString("ReName", "幸福一家");
        // Read on each resume, so a name changed in ReNameActivity shows on return; if nothing is
        // stored under "ReName", the default string is shown.
        tvName.setText(username);

    }




    @Override
    protected void onPause() {
        super.onPause();

    }
    private void initView() {
        //头布局
        ivWeather= findViewById(R.id.iv_weather);
        tvName = findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);
        tvAddress = findViewById(R.id.tv_address);
        tvWeather = findViewById(R.id.tv_weather);
        tvTime= findViewById(R.id.tv_time);
        tvTotle= findViewById(R.id.tv_totle);
        // The clock text is handed to a TimeThread started here.
        TimeThread timeThread=new TimeThread(tvTime);
        timeThread.start();



        // The same saved city string is the query for the weather lookup below.
        String province = PreferenceUtils.getString("getProvince");
        String city = PreferenceUtils.getString("getCity");
        String districy = PreferenceUtils.getString("getDistrict");
        tvAddress.setText(province+" "+city+" "+districy);

        //天气预报
        WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2

        // The lookup is asynchronous; results arrive in the listener, which must be set before
        // searchWeatherAsyn is called.
        WeatherSearch mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
                // On failure the raw result code is shown in a toast.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                        LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();

                        tvWeather.setText(weatherlive.getWeather()+"  "+weatherlive.getTemperature()+"℃");

                      // The icon is chosen by exact match on the weather description; a
                      // description outside these seven leaves the icon background unchanged.
                      if (weatherlive.getWeather().equals("阴")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_yintian);
                      }else if (weatherlive.getWeather().equals("晴")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_qingtian);
                      }else if (weatherlive.getWeather().equals("多云")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_duoyun);
                      }else if (weatherlive.getWeather().equals("小雨")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_xiaoyu);
                      }else if (weatherlive.getWeather().equals("大雪")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_daxue);
                      }else if (weatherlive.getWeather().equals("大雨")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_dayu);
                      }else if (weatherlive.getWeather().equals("雷阵雨")){
                          ivWeather.setBackgroundResource(R.mipmap.ic_leizhenyu);
                      }


                    }
                } else {
                    Toast.makeText(DeviceListActivity.this,""+rCode,100).show();
                }
            }

            // Left empty because the query asks for live weather only.
            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

            }



        });
        mweathersearch.setQuery(mquery);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch.searchWeatherAsyn(); //异步搜索



        //顶布局
        scrollView = findViewById(R.id.scrollView);
        titleLayout = findViewById(R.id.titleLayout);
        // Example: at density 3.0, dip2px gives 10 * 3.0 + 0.5 = 30.5, truncated to 30 px.
        mTitleMargin = dip2px(this, 10);
        titleList = new ArrayList<String>();
        moveToList = new ArrayList<Integer>();
        textViewList = new ArrayList<TextView>();

        //中内容
        gridView= findViewById(R.id.gridview);
        gridView.addItemDecoration(new SpaceItemDecoration(10, 10));
        // Three columns, with SpaceItemDecoration adding gaps between cells.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        dList=new ArrayList<>();
        bList=new ArrayList<>();
        // The activity itself is the click callback, so taps inside a grid cell arrive in
        // onItemClick with the child view id and position.
        deviceAdapter=new DeviceAdapter(this,dList,this);
        gridView.setAdapter(deviceAdapter);
    }



    /**
     * Must be called with post = 0, 1, 2 and so on in order, since it reads textViewList at post -
     * 1 and the last moveToList entry. The tag holds post so a click can find the tab's index.
     */
    private void addTitleLayout(String title, int post) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.title, null);
        tv.setText(title);

        tv.setTag(post);
        tv.setOnClickListener(new posOnClickListener());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // mTitleMargin is passed through dip2px again, so at density 3.0 a 30 px mTitleMargin
        // gives 90 px margins.
        params.leftMargin = DeviceListActivity.dip2px(this, mTitleMargin);
        params.rightMargin = DeviceListActivity.dip2px(this, mTitleMargin);
        titleLayout.addView(tv, params);

        textViewList.add(tv);

        int move_x = 0;
        if (post == 0) {
            move_x = 0;
            moveToList.add(move_x);
        } else {
            // The previous tab may not be laid out yet, so it is measured with UNSPECIFIED specs
            // to get its natural width.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textViewList.get(post - 1).measure(widthSpec, heightSpec);
            // Example: with mTitleMargin 30, a previous tab 120 px wide and a previous offset 0,
            // the new entry is 0 + 120 + 120 = 240.
            move_x = textViewList.get(post - 1).getMeasuredWidth()
                    + mTitleMargin * 4;
            moveToList.add(moveToList.get(moveToList.size() - 1) + move_x);
        }


    }


    // dp->px
    public static int dip2px(Context context, float dpValue) {
        // The + 0.5 rounds to the nearest pixel for positive values: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



    @Override
    public void onItemClick(int id, int position) {
        if (id == R.id.llLeft) {
            GizWifiDevice curentGizDevice = null;
            List<GizWifiDevice> gizWifiDevices = GizWifiSDK.sharedInstance().getDeviceList();
            for (int i = 0; i < gizWifiDevices.size(); i++) {
                LogUtils.e("分享数组:" + gizWifiDevices.get(i).getMacAddress() + "---->点击的ID:" + dList.get(position).getMac());
                LogUtils.e("分享数组remark:" + gizWifiDevices.get(i).getRemark() + "---->点击的ID:" + dList.get(position).getRemark());
                if (gizWifiDevices.get(i).getMacAddress().equalsIgnoreCase(dList.get(position).getMac())) {
                    curentGizDevice = gizWifiDevices.get(i);
                    break;
                }
            }

            if (curentGizDevice == null) {
                ToastUtil.showMessage("没有匹配到设备");
                return;
            }

            Intent intent = null;
            // The product key picks which control screen opens; the SDK device goes along as a
            // Parcelable under "GizWifiDevice".
            if (dList.get(position).getProduct_key().equals("YOUR_PRODUCT_KEY_CONTROL")) {
                intent = new Intent(this, GosDeviceControlActivity.class);
            } else if (dList.get(position).getProduct_key().equals("YOUR_PRODUCT_KEY_CONTROL_CW")) {
                intent = new Intent(this, GosDeviceControlCWActivity.class);
            }
            // 未知产品类型没有对应的控制界面
            if (intent == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("GizWifiDevice", curentGizDevice);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }else if (id == R.id.tvDeviceName) {
            // A tap on the name shows the remark and opens the device menu.
            ToastUtil.showMessage(dList.get(position).getRemark());
            quitAlert(this,dList.get(position));
        }
    }

    @Override
    public void onItemlongClick(int id, int position) {
        
    }

    @Override
    public void onClick(View v) {
        // The no-device entries start Wi-Fi configuration without asking for a result, unlike the
        // add button in onCreate.
        switch (v.getId()) {

            case R.id.imgNoDevice:
            case R.id.btnNoDevice:
                if (!checkNetwork(this)) {
                    ToastUtil.showMessage(R.string.network_error);
                    return;
                }
                Intent intent = new Intent(this, GosAirlinkChooseDeviceWorkWiFiActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_name:
                Intent intenta=new Intent(this,ReNameActivity.class);
                startActivity(intenta);
                break;
            default:
                break;
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }
    public void exitBy2Click() {
        // A second press while isExit is true closes the screen. The flag is cleared by a timer
        // 2000 ms after the first press.
        if (!isExit) {
            isExit = true;
            String str;
            // If either saved credential is empty, the message depends on the "ThredLogin" intent
            // extra; with both present it is the logout message.
            if (TextUtils.isEmpty(spf.getString("UserName", ""))
                    || TextUtils.isEmpty(spf.getString("PassWord", ""))) {
                if (getIntent().getBooleanExtra("ThredLogin", false)) {
                    str = (String) getText(R.string.doubleclick_logout);
                } else {
                    str = (String) getText(R.string.doubleclick_back);
                }
            } else {
                str = (String) getText(R.string.doubleclick_logout);
            }
            Toast.makeText(this, str, 2000).show();
            // A new Timer is created on each first press.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    /* 取消退出 */
                }
            }, 2000);
        } else {
            finish();
        }
    }

    class posOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Tapping the highlighted tab again does nothing; otherwise the old tab is greyed and
            // the new one darkened before acting.
            if (((Integer) view.getTag()) != currentPos) {

                textViewList.get(currentPos).setTextColor(Color.parseColor("#99666666"));
                currentPos = ((Integer) view.getTag());//获取当前tab下标
                textViewList.get(currentPos).setTextColor(Color.parseColor("#333333"));
                LogUtils.e("currentPos:"+currentPos+"--->size: + "+textViewList.size());
                // The last tab opens group management. The group reply fetched in onResume then
                // rebuilds the tabs and resets the highlight to tab 0.
                if (currentPos == textViewList.size() - 1) {
                    Intent intents=new Intent(DeviceListActivity.this,GroupManagerActivity.class);
                    startActivity(intents);
                }else if (currentPos==0){
                    HashMap<String, String> map1=new HashMap<>();
                    // Tab 0 refetches all bindings, which refills dList with every device.
                    doGet("bindings",map1);
                }else {
                    HashMap<String, String> map=new HashMap<>();
                    // Other tabs fetch that group's dids; with groups [g1, g2], tab 2 requests the
                    // devices of g2.
                    doGet("group/"+gList.get(currentPos-1).getId()+"/devices",map);
                }


            }
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode. 666 closes this screen, 98765 shows a
        // disconnected tip, and 200 and 300 are only logged.
        LogUtils.e("执行------>" + resultCode);
        if (resultCode == 666) {
            finish();
        } else if (resultCode == 98765) {
            TipsDialog dialog = new TipsDialog(this, getResources().getString(R.string.devicedisconnected));
            dialog.show();
        } if (resultCode == 200) {
            LogUtils.e("执行------>");
        } if (resultCode == 300) {
            LogUtils.e("执行哈哈哈------>");
        }

    }

    protected void quitAlert(Context context, DeviceBean device) {

        // The custom layout is set on the window after show(), once the dialog has built its own
        // content, so it replaces that content. The outside-touch cancel is turned off.
        final Dialog dialog = new AlertDialog.Builder(context).setView(new EditText(context)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_select);
        LinearLayout llChongmingming = window.findViewById(R.id.ll_chongmingming);
        LinearLayout llJIebang = window.findViewById(R.id.ll_jiebang);
        LinearLayout llCancel = window.findViewById(R.id.ll_cancel);
        LinearLayout llFenzu = window.findViewById(R.id.ll_fenzu);

        llChongmingming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each option dismisses the menu first and then opens its own dialog for the same
                // device.
                chongMinMing(context, device);

            }
        });

        llJIebang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                jieBang(context, device);
            }
        });



        llCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        llFenzu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // With no groups loaded there is nothing to pick, so only a hint is shown.
                if (gList.size()==0){
                    ToastUtil.showMessage("请先添加分组");
                }else fenZu(context,device);
            }
        });
    }

    /**
     * Confirmation dialog for unbinding; only the confirm button sends a request.
     */
    protected void jieBang(Context context,DeviceBean device) {

        final Dialog dialog = new AlertDialog.Builder(context).setView(new EditText(context)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_jiebang);
        LinearLayout llNo = window.findViewById(R.id.llNo);
        LinearLayout llSure = window.findViewById(R.id.llSure);

        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    // The body is {"devices":[{"did":...}],"did":...}; the reply arrives in
                    // onNetDelete, which refetches the bindings.
                    JSONArray jsonArray=new JSONArray();
                    JSONObject json=new JSONObject();
                    json.put("did",device.getDid());
                    jsonArray.put(json);
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("devices",jsonArray);
                    jsonObject.put("did",device.getDid());

                    doDelete("bindings",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rename dialog; the confirm handler keeps the dialog open with a toast while the trimmed
     * input is empty.
     */
    protected void chongMinMing(Context context, DeviceBean device) {

        final Dialog dialog = new AlertDialog.Builder(context).setView(new EditText(context)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_chongminming);
        LinearLayout llNo = window.findViewById(R.id.llNo);
        LinearLayout llSure = window.findViewById(R.id.llSure);
        final EditText editText= window.findViewById(R.id.tv_prompt);

        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String args= editText.getText().toString().trim();
                if (!TextUtils.isEmpty(args)){
                    dialog.dismiss();
                    List<GizWifiDevice> gizWifiDevices = GizWifiSDK.sharedInstance().getDeviceList();
                    for (int i = 0; i < gizWifiDevices.size(); i++) {
                        LogUtils.e("分享数组:" + gizWifiDevices.get(i).getMacAddress() + "---->点击的ID:" + device.getMac());
                        LogUtils.e("分享数组remark:" + gizWifiDevices.get(i).getRemark() + "---->点击的ID:" + device.getRemark());
                        // The new remark goes to the first SDK device whose MAC matches, ignoring
                        // case, with its alias kept; with no match only the server update below
                        // runs.
                        if (gizWifiDevices.get(i).getMacAddress().equalsIgnoreCase(device.getMac())) {
                            gizWifiDevices.get(i).setCustomInfo(args,gizWifiDevices.get(i).getAlias());
                            break;
                        }
                    }

                    try {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("remark",args);
                        // The PUT path carries the did, and onNetPut refetches the bindings so the
                        // grid shows the new remark.
                        doPut("bindings/"+device.getDid(),jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(context,"请先输入设备名称",Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Group picker listing gList. Tapping a row adds this device to that group and closes the
     * dialog.
     */
    protected void fenZu(final Context context, final DeviceBean device) {

        final Dialog dialog = new AlertDialog.Builder(context).setView(new EditText(context)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_fenzu);
        /**中部分RecycleView**/
        RecyclerView recyclerView = window.findViewById(R.id.recycler_fenzu);
        recyclerView.addItemDecoration(new MyRecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        GroupSelectAdapter groupAdapter=new GroupSelectAdapter(this,gList, new OnAdaptetClick(){

            @Override
            public void onItemClick(int id, int position) {
                try {
                    JSONObject jsonObject=new JSONObject();
                    JSONArray jsonArray=new JSONArray();
                    // The body is {"dids":[did]} posted to group/<id>/devices; the reply reaches
                    // the post branch of onNetMessage, which only shows a toast.
                    jsonArray.put(device.getDid());
                    jsonObject.put("dids",jsonArray);

                    doPost("group/"+gList.get(position).getId()+"/devices",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }

            @Override
            public void onItemlongClick(int id, int position) {

            }
        });
        recyclerView.setAdapter(groupAdapter);

    }



    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);

        try {

            //获取分组列表
            if (trxcode.equals("group") ) {
                JSONArray jsonArray=new JSONArray(data);
                // The tabs are rebuilt from scratch, so all tab state is cleared together.
                // Otherwise indexes in textViewList, moveToList and gList would drift apart.
                textViewList.clear();
                titleList.clear();
                titleLayout.removeAllViews();
                gList.clear();

                // The all-devices tab must be added first at index 0, highlighted. Groups follow
                // at 1 to n, and the manage tab is last at n + 1; with 2 groups, manage is index
                // 3.
                addTitleLayout("所有",0);
                textViewList.get(0).setTextColor(Color.parseColor("#333333"));


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object=jsonArray.getJSONObject(i);
                    String group_name=object.getString("group_name");
                    String id=object.getString("id");
                    addTitleLayout(group_name,i+1);
                    textViewList.get(i+1).setTextColor(Color.parseColor("#99666666"));

                    GroupBean groupBean=new GroupBean();
                    groupBean.setGroup_name(group_name);
                    groupBean.setId(id);
                    gList.add(groupBean);
                }

                addTitleLayout("管理",jsonArray.length()+1);
                textViewList.get(jsonArray.length()+1).setTextColor(Color.parseColor("#99666666"));

                // The highlight is back on tab 0, but dList is not refetched here; that comes from
                // the bindings request.
                currentPos=0;

            }//设备已添加到分组
            else if (trxcode.contains("group")&& trxcode.contains("devices") &&type.equals("post")){
                ToastUtil.showMessage("添加成功");
            }//获取某个分组的设备
            else if (trxcode.contains("group")&& trxcode.contains("devices") &&type.equals("get")){
                // dList is rebuilt from bList entries whose did appears in the reply, in reply
                // order. Example: bList [A, B, C] and reply [C, A] give [C, A]. A did missing from
                // bList adds nothing, and a did repeated in bList or the reply adds a copy each
                // time.
                JSONArray jsonArray=new JSONArray(data);
                if (jsonArray.length()==0){
                    dList.clear();
                    deviceAdapter.notifyDataSetChanged();
                }else {
                    dList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json=jsonArray.getJSONObject(i);
                        String did=json.getString("did");
                        LogUtils.e("长度:"+bList.size()+"--did"+did);
                        for (int a = 0; a <bList.size() ; a++) {
                            if (bList.get(a).getDid().equals(did)){
                                dList.add(bList.get(a));
                            }

                        }
                    }
                    LogUtils.e("最重长度:"+dList.size());
                    deviceAdapter.notifyDataSetChanged();
                }
            }
            //所有设备
            else if (trxcode.contains("bindings")){
                // Both lists are cleared and then filled with the same bean objects, so the grid
                // shows all bound devices in reply order.
                dList.clear();
                bList.clear();
                JSONObject jsonObject=new JSONObject(data);
                // Every field is read with getString, so a device entry missing any of them
                // throws. The devices read before it stay in the lists.
                JSONArray jsonArray=jsonObject.getJSONArray("devices");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json=jsonArray.getJSONObject(i);
                    String remark=json.getString("remark");
                    String mac=json.getString("mac");
                    String product_key=json.getString("product_key");
                    String did=json.getString("did");
                    String role=json.getString("role");
                    String is_online=json.getString("is_online");


                    LogUtils.e("remark:"+remark+"-->is_online"+is_online+"---->role:"+role);

                    DeviceBean deviceBean=new DeviceBean();
                    deviceBean.setRemark(remark);
                    deviceBean.setMac(mac);
                    deviceBean.setProduct_key(product_key);
                    deviceBean.setDid(did);
                    deviceBean.setIs_online(is_online);
                    deviceBean.setRole(role);

                    dList.add(deviceBean);
                    bList.add(deviceBean);
                }
                deviceAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The device lists were cleared or partly refilled, so the grid is told of it here too.
            deviceAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onNetDelete(String trxcode, String data) {
        super.onNetDelete(trxcode, data);


        HashMap<String, String> map1=new HashMap<>();
        doGet("bindings",map1);
    }

    @Override
    public void onNetPut(String trxcode, String data) {
        super.onNetPut(trxcode, data);

        HashMap<String, String> map1=new HashMap<>();
        doGet("bindings",map1);
    }

}
