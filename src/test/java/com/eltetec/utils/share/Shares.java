/*
 * Helpers shared by the share tests. tap searches the latest dialog's view tree for a view whose
 * text matches exactly and clicks it, running the main looper before and after so posted work
 * settles. delivered turns the next started activity, or failing that the oldest WeChat request,
 * into one comparable string.
 */
package com.eltetec.utils.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.tencent.mm.sdk.openapi.*;
import java.util.function.*;
import org.robolectric.shadows.*;

/** Test support: taps dialog entries and reads where a share went. */
public class Shares {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds, at most 10 s. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // 200 rounds of a 50 ms sleep make up the limit. The check after the loop fails the test
        // if cond still does not hold.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    public static void tap(String text) {
        idle();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Depth-first search returning the first TextView whose whole text equals text, so a label
        // inside a longer string is not matched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    public static boolean sent(Activity a) {
        // Peeks instead of popping, so checking does not consume a share that delivered would read
        // later.
        return !WXAPIFactory.SENT.isEmpty() || shadowOf(a).peekNextStartedActivity() != null;
    }

    /** The share that left a: "ShareType content" (WeChat, in-app) or "qq content". */
    public static String delivered(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) {
            SendMessageToWX.Req r = (SendMessageToWX.Req) WXAPIFactory.SENT.remove(0);
            Object o = r.message.mediaObject;
            // Strips trailing digits from the transaction, leaving the prefix that the expected
            // strings compare, such as link_2_wx.
            return r.transaction.replaceAll("\\d+$", "") + " " + (o instanceof WXWebpageObject ? ((WXWebpageObject) o).webpageUrl
                    : o instanceof WXTextObject ? ((WXTextObject) o).text
                    : o instanceof WXImageObject ? ((WXImageObject) o).imagePath : ((WXFileObject) o).filePath);
        }
        Uri stream = i.getParcelableExtra(Intent.EXTRA_STREAM);
        String[] paths = i.getStringArrayExtra("paths");
        // An intent without a component is labelled qq, and the others use their type extra. The
        // content comes from the stream URI, else the first entry of paths, else EXTRA_TEXT.
        return (i.getComponent() == null ? "qq" : i.getStringExtra("type")) + " "
                + (stream != null ? stream.getPath() : paths != null ? paths[0] : i.getStringExtra(Intent.EXTRA_TEXT));
    }
}
