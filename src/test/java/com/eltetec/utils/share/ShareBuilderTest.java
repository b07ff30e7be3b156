/*
 * Exercises ShareBuilder.share for each ShareType against a fresh Activity and sorts out where
 * each share went. It can be a WeChat request collected in WXAPIFactory.SENT, an implicit
 * ACTION_SEND intent aimed at a package, or an explicit intent whose target activity's title is
 * read. The second test checks link thumbnails: a local image over 16 KB still yields thumbnail
 * bytes within 16 KB, while a null or missing image falls back to the small app icon encoded
 * through FileUtils.bmpToByteArray.
 */
package com.eltetec.utils.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.graphics.*;
import com.eltetec.res.R;
import com.eltetec.utils.FileUtils;
import com.tencent.mm.sdk.openapi.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.share.ShareTargetActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareBuilderTest {
    private Activity a;
    private String img;

    @Before
    public void setUp() throws Exception {
        a = Robolectric.setupActivity(Activity.class);
        // SENT outlives a single test, so it is emptied before each one; this keeps remove(0)
        // returning this test's own request.
        WXAPIFactory.SENT.clear();
        img = new File(a.getCacheDir(), "noise.png").getPath();
        try (FileOutputStream out = new FileOutputStream(img)) {
            // Seeded random ints fill a 300x300 ARGB bitmap. The noise leaves PNG little to
            // compress, so the file ends up above the 16 KB thumbnail limit checked later.
            Bitmap.createBitmap(new Random(1).ints(90000).toArray(), 300, 300, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private SendMessageToWX.Req sentLink(String imgLocalUrl) {
        LinkShareInfo info = new LinkShareInfo();
        info.setUrl("http://portal.example/a");
        info.setImgLocalUrl(imgLocalUrl);
        ShareBuilder.share(ShareType.link_2_wx, a, info);
        return (SendMessageToWX.Req) WXAPIFactory.SENT.remove(0);
    }

    @Test
    public void eachTypeReachesItsTarget() {
        String q = "com.tencent.mobileqq ", chat = "选择发送给我的好友", zone = "分享到空间", tip = "分享到我的随时记";
        // Indexed by ShareType ordinal, so the entries must follow the enum's declaration order.
        // Adding or reordering constants breaks this table.
        String[] expected = {"wx0 WXTextObject", "wx1 WXTextObject", q + "text/plain", chat, zone, tip,
                "wx0 WXWebpageObject", "wx1 WXWebpageObject", q + "text/plain", chat, zone, tip,
                "wx0 WXImageObject", "wx1 WXImageObject", q + "image/*", chat, zone, tip,
                "wx0 WXFileObject", q + "*/*", chat, tip, chat, chat};
        LinkShareInfo info = new LinkShareInfo();
        info.setUrl("http://portal.example/a");
        for (ShareType t : ShareType.values()) {
            String n = t.name();
            // Link types get the LinkShareInfo, text types a string, img_2_gx types an array of
            // paths, and every other type a single image path.
            ShareBuilder.share(t, a, n.contains("link") ? info : n.startsWith("text") ? "hi"
                    : n.startsWith("img_2_gx") ? new String[]{img} : img);
            Intent i = shadowOf(a).getNextStartedActivity();
            String got;
            if (i == null) {
                SendMessageToWX.Req r = (SendMessageToWX.Req) WXAPIFactory.SENT.remove(0);
                got = "wx" + r.scene + " " + r.message.mediaObject.getClass().getSimpleName();
            } else if (i.getComponent() == null) {
                assertEquals(Intent.ACTION_SEND, i.getAction());
                got = i.getPackage() + " " + i.getType();
            } else {
                got = Robolectric.buildActivity(ShareTargetActivity.class, i).setup().get().getTitle().toString();
            }
            assertEquals(n, expected[t.ordinal()], got);
        }
    }

    @Test
    public void linkThumbnailIsTheImageWithinLimitElseAppIcon() {
        byte[] thumb = sentLink(img).message.thumbData;
        assertTrue(new File(img).length() > 16 * 1024);
        assertTrue(thumb.length > 0 && thumb.length <= 16 * 1024);
        byte[] icon = FileUtils.bmpToByteArray(BitmapFactory.decodeResource(a.getResources(), R.drawable.app_icon_small), true);
        assertArrayEquals(icon, sentLink(null).message.thumbData);
        assertArrayEquals(icon, sentLink("/no/such.png").message.thumbData);
    }
}
