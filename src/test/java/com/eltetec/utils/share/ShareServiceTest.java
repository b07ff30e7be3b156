/*
 * Signs in, builds a ShareService for an Activity, then opens each share dialog and taps every
 * entry, checking through Shares.delivered what left the activity. The outside helper covers the
 * menu shared by the four methods that recommend the app or a company link. Its WeChat entries
 * carry a sid-tagged or plain site URL, and its QQ entry carries the subject and URL. A second
 * test covers two things: how the sid is joined to a URL without a query, and that missing files,
 * empty text or a subject-less link show a toast or nothing, opening no dialog and sending
 * nothing.
 */
package com.eltetec.utils.share;

import static com.eltetec.utils.share.Shares.delivered;
import static com.eltetec.utils.share.Shares.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.text.ClipboardManager;
import com.tencent.mm.sdk.openapi.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import standin.signin.SignInStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {
    private Activity a;
    private ShareService s;

    @Before
    public void setUp() {
        a = Robolectric.setupActivity(Activity.class);
        SignInStandIn.signIn(a);
        s = ShareService.newShareService(a);
        WXAPIFactory.SENT.clear();
    }

    /**
     * Builds one case row: the action that opens the dialog, followed by label and
     * expected-delivery pairs. The QQ text is the subject, a newline, then the link.
     */
    private static Object[] outside(Runnable open, String subject, String wx, String qq) {
        return new Object[]{open, "分享到朋友圈", "link_2_wx_friends " + wx, "推荐给微信好友", "link_2_wx " + wx,
                "推荐给QQ好友", "qq " + subject + "\n" + qq};
    }

    @Test
    public void everyDialogEntryDelivers() throws Exception {
        String sid = "http://www.company.example/?sid=100042-fx-", site = "http://www.company.example", u = "http://portal.example/a";
        File f = new File(a.getCacheDir(), "b.txt");
        // An empty file is enough here, since the file and image shares only need an existing
        // path.
        new FileOutputStream(f).close();
        String p = f.getPath();
        LinkShareInfo info = new LinkShareInfo();
        info.setUrl(u);
        info.setSubject("S");
        String F = "分享到朋友圈", W = "分享到微信", Q = "分享到QQ", T = "分享到随时记", G = "分享到移动办公", M = "发送给好友", Z = "分享到空间";
        Object[][] cases = {
                outside(s::shareGx, "移动办公", sid + "weixin", sid + "qq"),
                outside(s::shareText2Outside, "移动办公", sid + "weixin", sid + "qq"),
                outside(s::shareGx2Personal, "移动办公", site, site),
                outside(() -> s.shareCompany("T", "C", "http://c.example/p?a=1"), "T", "http://c.example/p?a=1&sid=100042",
                        "http://c.example/p?a=1&sid=100042"),
                {(Runnable) () -> s.shareChatTxt(new ArrayList<>(), "hi"), G, "text_2_gx_chat hi", T, "text_2_gx_freetip hi",
                        Z, "text_2_gx_zone hi", F, "text_2_wx_friends hi", W, "text_2_wx hi", Q, "qq hi"},
                {(Runnable) () -> s.shareZoneTxt("hi"), G, "text_2_gx_chat hi", T, "text_2_gx_freetip hi",
                        F, "text_2_wx_friends hi", W, "text_2_wx hi", Q, "qq hi"},
                {(Runnable) () -> s.shareZoneLink(info), M, "link_2_gx_chat " + u, T, "link_2_gx_freetip " + u,
                        F, "link_2_wx_friends " + u, W, "link_2_wx " + u, Q, "qq S\n" + u},
                {(Runnable) () -> s.shareChatImg(p), M, "img_2_gx_chat " + p, Z, "img_2_gx_zone " + p,
                        T, "img_2_gx_freetip " + p, F, "img_2_wx_friends " + p, W, "img_2_wx " + p, Q, "qq " + p},
                {(Runnable) () -> s.shareChatFile(p), G, "file_2_gx_chat " + p, T, "file_2_gx_freetip " + p,
                        W, "file_2_wx " + p, Q, "qq " + p},
                {(Runnable) () -> s.shareFreeTipFile(p), M, "file_2_gx_chat " + p, T, "file_2_gx_freetip " + p,
                        W, "file_2_wx " + p, Q, "qq " + p}};
        for (Object[] c : cases) {
            // The dialog is reopened before every tap, so each entry is tried on a fresh dialog,
            // and delivered reads exactly one share per tap.
            for (int i = 1; i < c.length; i += 2) {
                ((Runnable) c[0]).run();
                tap((String) c[i]);
                assertEquals(c[i + 1], delivered(a));
            }
        }
        s.shareZoneTxt("hi");
        // Copy puts the text on the clipboard and shows a success toast instead of delivering a
        // share.
        tap("复制");
        assertEquals("hi", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The external shares send at once without a dialog, so delivered is read with no tap.
        s.shareExteneralImg2Gx(p);
        assertEquals("external_img_2_gx " + p, delivered(a));
        s.shareExteneralLink2Gx(info);
        assertEquals("external_link_2_gx " + u, delivered(a));
    }

    @Test
    public void sidSeparatorAndMissingContent() {
        s.shareCompany("T", "C", "http://c.example/p");
        tap("推荐给微信好友");
        assertEquals("link_2_wx http://c.example/p?sid=100042", delivered(a));
        // Each missing-content call must show its own toast. The external image share uses a
        // different message from the other three.
        String[] toasts = {"源文件不存在", "源文件不存在", "源文件不存在", "找不到图片"};
        Runnable[] missing = {() -> s.shareChatImg("/no/such.png"), () -> s.shareChatFile(""),
                () -> s.shareFreeTipFile("/no/such.txt"), () -> s.shareExteneralImg2Gx("/no/such.png")};
        // The dialog count is taken before the calls, so the final check proves that none of them
        // opened a dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < missing.length; i++) {
            missing[i].run();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        LinkShareInfo noSubject = new LinkShareInfo();
        noSubject.setUrl("http://portal.example/a");
        s.shareZoneTxt("");
        s.shareZoneLink(noSubject);
        s.shareExteneralLink2Gx(noSubject);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(Shares.sent(a));
    }
}
