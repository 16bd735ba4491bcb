/*
 * Screen for creating a named group. The confirm button checks the typed name, wraps it as
 * {"group_name": name} and sends it through the inherited doPost to "group". The base class then
 * calls onNetMessage, which shows success, returns result code 200 and closes the screen.
 */
package com.jx.guxing.appkit.ControlModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends GosBaseActivity implements View.OnClickListener {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        bindView();
    }

    private void bindView() {
        etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_fanhui://返回
                finish();
                break;
            case R.id.tv_sure://添加
                String name = etName.getText().toString();
                // A blank name stops here with a toast and no request; whitespace-only text is not
                // empty to TextUtils.isEmpty, so it is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMessage("分组不能为空");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("group_name", name);
                        doPost("group", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        super.onNetMessage(trxcode, data, type);
        ToastUtil.showMessage("添加成功");
        // Result code 200 lets the launching activity tell a created group from a plain back
        // press, which finishes without setting a result.
        setResult(200);
        finish();
    }
}
