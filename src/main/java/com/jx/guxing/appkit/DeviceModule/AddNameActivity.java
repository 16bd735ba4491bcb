/*
 * Lets the user type a new username and sends it as a PUT under the "users" transaction code
 * through the base activity's doPut. Empty input is rejected with a toast before any request is
 * built, and onNetPut shows a confirmation only when the reply carries that same code. The back
 * image closes the screen without sending anything.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNameActivity extends GosBaseActivity implements View.OnClickListener {

    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_name);
        bindView();
    }

    private void bindView() {
        etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                String name = etName.getText().toString();
                // TextUtils.isEmpty only catches a zero-length string, so a name made only of
                // spaces still passes and is sent.
                if(TextUtils.isEmpty(name)){
                    ToastUtil.showMessage("昵称不能为空!");
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("username",name);
                        // The body is passed as a string, for example {"username":"Tom"}, and the
                        // transaction code "users" is what onNetPut later matches.
                        doPut("users", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onNetPut(String trxcode, String data) {
        super.onNetPut(trxcode, data);
        // Replies for other transaction codes are left to the base class only, so no toast appears
        // for them.
        if("users".equals(trxcode)){
            ToastUtil.showMessage("修改成功");
        }
    }
}
