/*
 * Wraps a dialog whose layout the caller supplies. The constructor looks up a title, a text and
 * two buttons by fixed ids. Callers fill the text and wire the buttons through the getters before
 * calling showD.
 */
package com.eltetec.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.eltetec.res.R;

/**
 * 提示对话框：标题、正文、确定和取消按钮
 */
public class CustomDialog extends Dialog {
    private TextView title;
    private TextView textTitle;
    private Button btnSure;
    private Button btnCancel;

    /**
     * The layout must contain all four ids, since findViewById returns null for any id that is
     * absent and the getters would then hand out null.
     */
    public CustomDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
        title = (TextView) findViewById(R.id.dialog_title);
        textTitle = (TextView) findViewById(R.id.dialog_text);
        btnSure = (Button) findViewById(R.id.dialog_btn_sure);
        btnCancel = (Button) findViewById(R.id.dialog_btn_cancel);
    }

    /**
     * Writes into the layout's title view instead of calling super, so the window title itself is
     * left unchanged.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public TextView getTextTitle() {
        return textTitle;
    }

    public Button getBtnSure() {
        return btnSure;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public void showD() {
        show();
    }
}
