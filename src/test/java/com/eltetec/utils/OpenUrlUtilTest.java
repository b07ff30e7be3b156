/*
 * Checks OpenUrlUtil's entry points and URL matcher. open asks in a dialog before launching
 * BrowserActivity, directOpen launches it at once, and openBrowser sends a VIEW intent; text
 * without a URL starts nothing.
 */
package com.eltetec.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.webkit.*;
import com.eltetec.res.R;
import com.eltetec.services.browser.BrowserActivity;
import com.eltetec.widgets.CustomDialog;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OpenUrlUtilTest {

    /**
     * Fails unless the intent targets BrowserActivity, then returns its url extra.
     */
    private static String browserUrl(Intent i) {
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    @Test
    public void openDirectOpenOpenBrowserAccept() {
        Activity a = Robolectric.setupActivity(Activity.class);
        new OpenUrlUtil(a, "www.company.example/x").open();
        CustomDialog d = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("这可能是一个网址,是否打开?", d.getTextTitle().getText().toString());
        // Cancelling must start nothing; a fresh dialog is then confirmed.
        d.getBtnCancel().performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        new OpenUrlUtil(a, "www.company.example/x").open();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnSure().performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("http://www.company.example/x", browserUrl(i));
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
        // Pending main-looper tasks are run before the loaded URL is read.
        ShadowLooper.idleMainLooper();
        assertEquals("http://www.company.example/x", shadowOf((WebView) b.findViewById(R.id.gx_web_view)).getLastLoadedUrl());

        new OpenUrlUtil(a, "hello world").directOpen();
        assertNull(shadowOf(a).getNextStartedActivity());
        new OpenUrlUtil(a, "https://a.cn/p").directOpen();
        assertEquals("https://a.cn/p", browserUrl(shadowOf(a).getNextStartedActivity()));

        new OpenUrlUtil(a, "a.cn/q").openBrowser();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://a.cn/q", i.getDataString());
        new OpenUrlUtil(a, "hello").openBrowser();
        assertNull(shadowOf(a).getNextStartedActivity());

        OpenUrlUtil u = new OpenUrlUtil(a, "");
        // accept finds a URL inside longer text and takes ftp and several TLDs. It rejects
        // portal.example, a dot followed by a space, and plain words.
        assertTrue(u.accept("see a.community now") && u.accept("ftp://x.tw/f") && u.accept("www.x.fr"));
        assertFalse(u.accept("portal.example") || u.accept("a. com") || u.accept("hello"));
    }
}
