/*
 * Drives the LML browser activities and BrowserActivity under Robolectric. The tests cover sign-in
 * cookies, the top-bar menu's copy and share entries, progress and title handling, article
 * metadata supplied by JavaScript, the error page, back navigation and the file chooser. Each test
 * runs a local HTTP server for portal.example and empties WXAPIFactory.SENT. The Shares helpers
 * tap menu labels, wait for a share to be sent and return the delivered string, which the tests
 * compare with a channel tag plus URL.
 */
package com.eltetec.extwebfunction.activity;

import static com.eltetec.utils.share.Shares.delivered;
import static com.eltetec.utils.share.Shares.sent;
import static com.eltetec.utils.share.Shares.tap;
import static com.eltetec.utils.share.Shares.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.text.ClipboardManager;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import com.eltetec.res.R;
import com.eltetec.services.browser.BrowserActivity;
import com.eltetec.utils.FileUtils;
import com.tencent.mm.sdk.openapi.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import standin.server.PortalServer;
import standin.server.StandInServer;
import standin.signin.SignInStandIn;

@RunWith(RobolectricTestRunner.class)
public class LmlBrowserTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = new StandInServer().register("portal.example", new PortalServer()).start("127.0.0.1", 80);
        // SENT is static, so without this the first recorded request could come from an earlier
        // test.
        WXAPIFactory.SENT.clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Signs in user 42 with the given mobile number and fully sets up the activity. It then waits
     * until the WebView has loaded some URL or a toast has shown, so it returns after both
     * successful and failed sign-in.
     */
    private static <T extends AbstractLmlBrowserActivity> ActivityController<T> open(Class<T> c, String mobile) throws Exception {
        SignInStandIn.signIn(RuntimeEnvironment.getApplication(), "42", mobile, "100042", true, "company.example");
        final ActivityController<T> ac = Robolectric.buildActivity(c).setup();
        waitFor(() -> shadowOf(ac.get().webView).getLastLoadedUrl() != null || ShadowToast.shownToastCount() > 0);
        return ac;
    }

    private static WXMediaMessage wxMessage() {
        return ((SendMessageToWX.Req) WXAPIFactory.SENT.get(0)).message;
    }

    @Test
    public void signInKeepsCookiesOpensIndexAndClearsOnClose() throws Exception {
        for (Class<? extends AbstractLmlBrowserActivity> c : new Class[]{LmlArticleActivity.class, LmlCardCreateActivity.class}) {
            ActivityController<? extends AbstractLmlBrowserActivity> ac = open(c, "13800000000");
            String index = c == LmlArticleActivity.class ? UrlList.RZT_INDEX_URL : UrlList.NC_INDEX_URL;
            assertEquals(index, shadowOf(ac.get().webView).getLastLoadedUrl());
            // Sign-in must have left a PortalSession cookie for the index URL by the time it is
            // loaded.
            assertTrue(CookieManager.getInstance().getCookie(index).startsWith("PortalSession="));
            // Closing must clear that cookie, so the next loop pass starts signed out.
            ac.pause().stop().destroy();
            assertNull(CookieManager.getInstance().getCookie(index));
        }
        // This number is expected to fail sign-in, which shows a toast and leaves the WebView with
        // no loaded URL.
        ActivityController<LmlArticleActivity> ac = open(LmlArticleActivity.class, "13700000000");
        assertEquals("登录失败-手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ac.get().webView).getLastLoadedUrl());
    }

    @Test
    public void menuCopiesLinkAndSharesThePage() throws Exception {
        final LmlArticleActivity a = open(LmlArticleActivity.class, "13800000000").get();
        String url = UrlList.RZT_INDEX_URL;
        WebView w = a.webView;
        ShadowWebView sw = shadowOf(w);
        View menu = a.findViewById(R.id.topbar_menu);
        menu.performClick();
        // Sharing before any page progress has been reported only shows a loading toast.
        tap("分享到微信");
        assertEquals("正在拼命加载网页中..", ShadowToast.getTextOfLatestToast());
        menu.performClick();
        tap("复制链接");
        assertEquals(url, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        ProgressBar bar = a.findViewById(R.id.main_progress_bar);
        // Feeds a page load through the shadowed clients: progress 40 must appear on the bar, and
        // the received title must become the top-bar title.
        sw.getWebViewClient().onPageStarted(w, url, null);
        sw.getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(40, bar.getProgress());
        sw.getWebChromeClient().onReceivedTitle(w, "人众推");
        assertEquals("人众推", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());
        final boolean[] alerted = {false};
        // The JsResult receiver records the outcome; onJsAlert must return true and confirm the
        // alert.
        assertTrue(sw.getWebChromeClient().onJsAlert(w, url, "hi", new JsResult(r -> alerted[0] = r.getResult())));
        assertTrue(alerted[0]);
        sw.getWebViewClient().onPageFinished(w, url);
        sw.getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // Pairs of menu label and expected delivered string. Every channel sends a tag plus URL,
        // except QQ, which sends the page title, a newline and the URL.
        String[] entries = {"分享到微信", "link_2_wx " + url, "分享到QQ", "qq 人众推\n" + url, "分享到朋友圈",
                "link_2_wx_friends " + url, "分享到空间", "link_2_gx_zone " + url, "分享到随时记",
                "link_2_gx_freetip " + url, "发送给好友", "link_2_gx_chat " + url};
        for (int i = 0; i < entries.length; i += 2) {
            menu.performClick();
            tap(entries[i]);
            waitFor(() -> sent(a));
            // No started activity means the share went through the WX request list, so its title
            // and description are checked. An intent with an explicit component must carry an
            // image in user 42's zone folder.
            Intent in = shadowOf(a).peekNextStartedActivity();
            if (in == null) {
                assertEquals("人众推", wxMessage().title);
                assertEquals("推广文章", wxMessage().description);
            } else if (in.getComponent() != null) {
                assertTrue(new File(in.getStringExtra("img")).getParent().endsWith("/42/file/Im/zone"));
            }
            assertEquals(entries[i + 1], delivered(a));
        }
    }

    @Test
    public void browserArticleDataNoImageErrorBackAndFileChooser() throws Exception {
        // An article URL whose share data the page hands over through the codeboy JavaScript
        // interface.
        String article = "https://mp.weixin.qq.com/s/abc";
        final BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", article)).setup().get();
        WebView w = b.findViewById(R.id.gx_web_view);
        ShadowWebView sw = shadowOf(w);
        WebViewClient client = sw.getWebViewClient();
        client.onPageStarted(w, article, null);
        // Once loading has finished, the page passes JSON to codeboy.callme. The entity in
        // msg_title must be decoded, the #x fragment on msg_link must survive, and msg_cdn_url
        // points at an image on the local server.
        client.onPageFinished(w, article);
        ((AbstractLmlBrowserActivity.CodeBoyJsInterface) sw.getJavascriptInterface("codeboy")).callme(
                "{\"msg_title\":\"文章&amp;标题\",\"msg_desc\":\"摘要\",\"msg_link\":\"" + article
                        + "#x\",\"msg_cdn_url\":\"http://portal.example/Content/logo.png\"}");
        sw.pushEntryToHistory(article);
        View menu = b.findViewById(R.id.topbar_menu);
        menu.performClick();
        tap("分享到朋友圈");
        waitFor(() -> sent(b));
        assertEquals("文章&标题", wxMessage().title);
        assertEquals("摘要", wxMessage().description);
        // The delivered link is msg_link with its fragment, not the loaded URL.
        assertEquals("link_2_wx_friends " + article + "#x", delivered(b));
        ((AbstractLmlBrowserActivity.CodeBoyJsInterface) sw.getJavascriptInterface("codeboy")).callme(
                "{\"msg_title\":\"无图\",\"msg_desc\":\"\",\"msg_link\":\"" + article + "#y\",\"msg_cdn_url\":\"\"}");
        // This metadata has an empty description and no image URL. Sharing must therefore leave no
        // dialog showing and use the small app icon, encoded the same way, as the thumbnail.
        menu.performClick();
        tap("分享到微信");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("无图", wxMessage().title);
        assertArrayEquals(FileUtils.bmpToByteArray(BitmapFactory.decodeResource(b.getResources(), R.drawable.app_icon_small), true),
                wxMessage().thumbData);
        assertEquals("link_2_wx " + article + "#y", delivered(b));

        // A portal page with no metadata: sharing still sends, shows a no-image toast and falls
        // back to the app icon thumbnail.
        String none = "http://portal.example/none";
        client.onPageStarted(w, none, null);
        client.onPageFinished(w, none);
        menu.performClick();
        tap("分享到微信");
        waitFor(() -> sent(b));
        assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(FileUtils.bmpToByteArray(BitmapFactory.decodeResource(b.getResources(), R.drawable.app_icon_small), true),
                wxMessage().thumbData);

        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP; it must load the bundled network error page
        // and make the menu unclickable.
        client.onReceivedError(w, -2, "offline", none);
        assertEquals("file:///android_asset/network_error.htm", sw.getLastLoadedUrl());
        assertFalse(menu.isClickable());

        // With a history entry present, back is consumed by one WebView goBack instead of closing
        // the activity.
        sw.pushEntryToHistory(none);
        assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, sw.getGoBackInvocations());

        // Runs the chooser twice. A picked URI returned with RESULT_OK must reach the callback as
        // a one-element array, and a cancel with null data must deliver null.
        final Uri[][] chosen = {null};
        Uri picked = Uri.parse("content://media/1");
        for (Intent data : new Intent[] {new Intent().setData(picked), null}) {
            assertTrue(sw.getWebChromeClient().onShowFileChooser(w, v -> chosen[0] = v, null));
            ShadowActivity.IntentForResult chooser = shadowOf(b).getNextStartedActivityForResult();
            assertEquals(101, chooser.requestCode);
            shadowOf(b).receiveResult(chooser.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            assertArrayEquals(data == null ? null : new Uri[] {picked}, chosen[0]);
        }
    }
}
