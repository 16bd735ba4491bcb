/*
 * Lets the user type a new name and stores it under ReName in the shared set preferences, closing
 * only when the name is not blank.
 */
package com.jx.guxing.appkit.ControlModule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.ToastUtil;

/**
 * Renames the home shown at the top of the device list; the name is kept as "ReName".
 */
public class ReNameActivity extends GosBaseActivity implements View.OnClickListener {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_name);
        etName = findViewById(R.id.et_name);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_sure:
                // Because of trimming, a name of only spaces counts as empty and is refused, and
                // stored names never carry surrounding spaces.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMessage("名称不能为空");
                } else {
                    // apply writes to disk in the background, but the in-memory value is visible
                    // at once to any screen that reads set after this one closes.
                    spf.edit().putString("ReName", name).apply();
                    finish();
                }
                break;
        }
    }
}
