/*
 * Shares one device with another user by phone number. Tapping the device row starts
 * SeleceDeviceActivity for a result, and onActivityResult takes back the device's did and display
 * name. tv_add checks the phone and the device choice, then posts type, did and phone under
 * "sharing". A "sharing" reply shows a toast and closes the screen.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShareActivity extends GosBaseActivity implements View.OnClickListener {

    private TextView tvShapeDevice;
    private EditText etShapePhone;
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share);
        bindView();
    }

    private void bindView() {
        tvShapeDevice = findViewById(R.id.tv_shape_device);
        etShapePhone = findViewById(R.id.et_shape_phone);
        findViewById(R.id.fl_shape_device).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.fl_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_shape_device:
                startActivityForResult(new Intent(AddShareActivity.this,SeleceDeviceActivity.class),0);
                break;
            case R.id.tv_add:
                String phone = etShapePhone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showMessage("请输入分享人员手机号码");
                }else{
                    String device = tvShapeDevice.getText().toString();
                    // A label that still reads the prompt text means no device result has arrived,
                    // so did is not set yet.
                    if("请选择设备".equals(device)){
                        ToastUtil.showMessage("请先选择设备");
                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The share type is always posted as 0; the phone is read again from
                            // the field rather than reused.
                            jsonObject.put("type",0);
                            jsonObject.put("did",did);
                            jsonObject.put("phone",etShapePhone.getText().toString());
                            doPost("sharing", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled, not RESULT_OK, so any other code (including a cancel)
        // leaves the previous choice as it was.
        if(resultCode == 200){
            did = data.getStringExtra("did");
            tvShapeDevice.setText(data.getStringExtra("deviceName"));
        }
    }

    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        // Replies with any other code fall through to the base class only, and the screen stays
        // open.
        if(trxcode.equals("sharing")){
            ToastUtil.showMessage("分享成功");
            finish();
        }
    }
}
