/*
 * A modal loading dialog with a transparent style that shows one message. Taps outside it do not
 * close it, and dismissD only closes it when it is showing, so calling dismissD twice is harmless.
 */
package com.eltetec.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eltetec.res.R;

/**
 * 加载中对话框
 */
public class ImProgressDialog extends Dialog {

    public ImProgressDialog(Context context, String message) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.dialog_progress_text)).setText(message);
        setCanceledOnTouchOutside(false);
    }

    public void dismissD() {
        if (isShowing()) {
            dismiss();
        }
    }
}
