package com.eltetec.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.eltetec.res.R;
import com.eltetec.services.browser.BrowserActivity;
import com.eltetec.widgets.CustomDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenUrlUtil {

    /**
     * directOpen() and openBrowser() overwrite this with the prefixed form, so a repeat call sees
     * the scheme and adds no second one; open() leaves it untouched.
     */
    private String url;
    private Activity activity;

    public OpenUrlUtil(Activity activity, String url) {
        this.url = url;
        this.activity = activity;
    }

    public void open() {
        // A null or empty url shows no dialog.
        if (!TextUtils.isEmpty(url)) {
            try {
                final CustomDialog dialogView = new CustomDialog(activity,
                        R.layout.dialog_view, R.style.Transparent);
                dialogView.setCanceledOnTouchOutside(true);
                dialogView.setTitle("提示");
                dialogView.getTextTitle().setText("这可能是一个网址,是否打开?");
                dialogView.setCancelable(false);
                dialogView.showD();
                dialogView.getBtnSure().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogView.dismiss();
                        try {
                            Uri uri = null;
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                uri = Uri.parse("http://" + url);
                            } else {
                                uri = Uri.parse(url);
                            }
                            Intent intent = new Intent(activity, BrowserActivity.class);
                            intent.putExtra("url", uri.toString().trim());
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialogView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogView.dismiss();
                    }
                });
            } catch (Exception e) {
                ToastUtil.showToast(activity, "打开失败");
            }
        }
    }

    public void directOpen() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = null;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse(url);
            }

            if (accept(url)) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("url", uri.toString().trim());
                activity.startActivity(intent);
            }

        }

    }

    public boolean accept(String result) {
        // An optional scheme or "www", a shortest run free of whitespace and of CJK characters
        // U+4E00 to U+9FA5, a dot, one of six suffixes, then more such characters; find() accepts
        // a match anywhere in the string, so "a.comic" passes.
        String WEBLINKREX = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";

        Pattern p = Pattern.compile(WEBLINKREX);
        Matcher m = p.matcher(result);
        return m.find();
    }

    public void openBrowser() {
        // Needs a non-null url, as startsWith is called on it directly.
        Uri uri = null;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
            uri = Uri.parse(url);
        } else {
            uri = Uri.parse(url);
        }

        if (accept(url)) {
            // ACTION_VIEW lets the system pick the app for the Uri instead of BrowserActivity.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        }

    }
}
