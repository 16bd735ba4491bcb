/*
 * Shows a two-button confirmation on the dialog_hint layout and hands its own content string back
 * to the caller when the user confirms.
 */
package com.jx.guxing.appkit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jx.guxing.appkit.R;

/**
 * Yes/no prompt that shows itself from the constructor, like InputDialog. Cancel only closes;
 * sure calls back with the shown content and closes.
 */
public class HintDialog extends Dialog implements View.OnClickListener {
    private DialogCallk dialogCallk;
    private String content;

    public HintDialog(@NonNull Context context, DialogCallk dialogCallk, String title, String content) {
        super(context, R.style.CustomDialog);
        this.dialogCallk = dialogCallk;
        // Stored so the sure callback returns exactly the text that was shown.
        this.content = content;
        setContentView(R.layout.dialog_hint);
        ((TextView) findViewById(R.id.tv_hint_title)).setText(title);
        ((TextView) findViewById(R.id.tv_hint_content)).setText(content);
        findViewById(R.id.tv_hint_cancel).setOnClickListener(this);
        findViewById(R.id.tv_hint_sure).setOnClickListener(this);
        // A touch outside no longer closes the dialog. The back key still can, and then no
        // callback is made.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, which here is the cancel button, skips the callback; both paths
        // dismiss.
        if (v.getId() == R.id.tv_hint_sure) {
            dialogCallk.getData(content);
        }
        dismiss();
    }
}
