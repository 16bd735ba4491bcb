/*
 * Registers an account with an email address and a password. onCreate inflates the layout and
 * wires the views through bindView. The checkbox switches the password field between masked and
 * plain text. The register button checks that both trimmed fields are non-empty, builds a JSON
 * body with "email" and "password" keys and hands it to the base activity's doPost with the path
 * "users". When the base class delivers a reply through onNetMessage, the screen shows a success
 * toast and closes.
 */
package com.jx.guxing.appkit.UserModule;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistToEmailActivity  extends GosBaseActivity implements View.OnClickListener{

    private CheckBox cbLaws;
    private EditText etPsw;
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gos_register_email);
        bindView();
    }

    private void bindView() {
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.btnRrgister).setOnClickListener(this);

        cbLaws = findViewById(R.id.cbLaws);
        etPsw = findViewById(R.id.etPsw);
        etName = findViewById(R.id.etName);

        // Despite its id, this checkbox only controls password visibility: checked shows the text,
        // unchecked masks it again.
        cbLaws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String psw = etPsw.getText().toString();
                if (isChecked) {
                    //显示密码
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etPsw.setSelection(psw.length());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnRrgister:
                // Both values are trimmed, so input made only of spaces counts as empty and stops
                // at a toast before any request is built.
                String name = etName.getText().toString().trim();
                String pwd = etPsw.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMessage("邮箱地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showMessage("密码不能为空");
                    return;
                }
                // If building the body throws, the stack trace is printed and no request is sent.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", name);
                    jsonObject.put("password",pwd);
                    doPost("users", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onNetMessage(String trxcode, String data, String type) {
        // The base class handles the reply first; this screen then reports success and closes
        // without reading trxcode, data or type.
        super.onNetMessage(trxcode, data, type);
        ToastUtil.showMessage("注册成功");
        finish();
    }
}
