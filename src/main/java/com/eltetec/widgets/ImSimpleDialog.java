/*
 * Builds a list dialog. The constructor sets the title and hides it when it is empty. createItems
 * inflates one text row per Item into the box. Tapping a row closes the dialog and then runs that
 * item's listener, and showD simply shows the dialog.
 */
package com.eltetec.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetec.res.R;

import java.util.List;

/**
 * 文字列表对话框：标题和一列文字项，点一项即执行并关闭
 */
public class ImSimpleDialog extends Dialog {

    public static class Item {
        private String text;
        private View.OnClickListener listener;

        public Item(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    private ViewGroup box;

    public ImSimpleDialog(Context context, String title) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_items);
        setCanceledOnTouchOutside(true);
        TextView t = (TextView) findViewById(R.id.dialog_items_title);
        t.setText(title);
        // A null or empty title collapses the title view (GONE) so it takes no space at the top.
        t.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box = (ViewGroup) findViewById(R.id.dialog_items_box);
    }

    /**
     * Appends rows without clearing the box, so a second call adds its rows after the first ones.
     * It returns this so the call can be chained with showD.
     */
    public ImSimpleDialog createItems(List<Item> items) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Item item : items) {
            TextView v = (TextView) inflater.inflate(R.layout.dialog_text_item, box, false);
            v.setText(item.text);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the listener runs, so a listener that opens
                    // another dialog does so after this one has already closed.
                    dismiss();
                    item.listener.onClick(view);
                }
            });
            box.addView(v);
        }
        return this;
    }

    public void showD() {
        show();
    }
}
