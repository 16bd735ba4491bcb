/*
 * Builds a one-button notice on the shared dialog_hint layout, with a fixed title and the given
 * text; its single button only dismisses it.
 */
package com.jx.guxing.appkit.CommonModule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jx.guxing.appkit.R;

/**
 * A notice with one button that closes it. The caller shows it.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, String content) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_hint);
        ((TextView) findViewById(R.id.tv_hint_title)).setText("提示");
        ((TextView) findViewById(R.id.tv_hint_content)).setText(content);
        // The layout also holds a cancel button, so hiding it leaves sure, or the back key, as the
        // only way to close the notice.
        findViewById(R.id.tv_hint_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_hint_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
