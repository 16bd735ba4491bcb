/*
 * Shows a modal text-input dialog with a title, a hint, and cancel and confirm buttons, and
 * reports the entered text through a DialogCallk. The constructor builds and shows the dialog at
 * once, so callers do not call show. Confirming with empty text keeps the dialog open and shows a
 * toast. Otherwise the text goes to the callback and the dialog closes.
 */
package com.jx.guxing.appkit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.utils.ToastUtil;

public class InputDialog extends Dialog implements View.OnClickListener {
    private DialogCallk dialogCallk;
    private EditText etImputContent;
    private TextView  tvImputTitle;

    public InputDialog(@NonNull Context context,DialogCallk dialogCallk,String title,String hint) {
        super(context, R.style.CustomDialog);
        bindView(hint,title);
        // This is assigned after bindView has already shown the dialog. It still works because the
        // callback is only read inside a click handler, which runs later on the UI thread.
        this.dialogCallk=dialogCallk;
    }

    private void bindView(String hint,String title) {
        setContentView(R.layout.dialog_input);
        etImputContent= findViewById(R.id.et_imput_content);
        tvImputTitle= findViewById(R.id.tv_imput_title);
        findViewById(R.id.tv_imput_cancel).setOnClickListener(this);
        findViewById(R.id.tv_imput_sure).setOnClickListener(this);
        etImputContent.setHint(hint);
        tvImputTitle.setText(title);
        show();
        // A touch outside the dialog does not close it, so only the buttons or the back key can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_imput_cancel:
                dismiss();
                break;
            case R.id.tv_imput_sure:
               // Only an empty string is rejected, so text made only of spaces is passed on.
               if( TextUtils.isEmpty(etImputContent.getText().toString())){
                   ToastUtil.showMessage("内容不能为空");
               }else {
                   dialogCallk.getData(etImputContent.getText().toString());
                   dismiss();
               }
            default:
                break;
        }
    }
}
