/*
 * Opens AgreementActivity and checks several things. Its title and agreement text must be filled
 * from the app's sys_name, comp_name and website_url strings, with no leftover sample wording or
 * markup. The top-bar OK button must be hidden, and the back image must finish the activity.
 */
package com.eltetec.widgets.activitys.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltetec.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    @Test
    public void showsAgreementWithAppValuesAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class);
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        String name = a.getString(R.string.sys_name);
        assertEquals(name + "用户协议", ((TextView) a.findViewById(R.id.syrenia_topview_title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.syrenia_topview_btnOk).getVisibility());
        String text = ((TextView) a.findViewById(R.id.textSwitcher1)).getText().toString();
        assertTrue(text.contains(name + "用户协议") && text.contains("欢迎您使用" + name + "。"));
        assertTrue(text.contains(a.getString(R.string.comp_name) + "提供的企业管理系统服务"));
        assertTrue(text.contains(a.getString(R.string.website_url) + " 上。"));
        // None of these words may remain, and no '<' either, so tags must not reach the displayed
        // text.
        assertFalse(text.contains("样例") || text.contains("管信") || text.contains("<"));
        a.findViewById(R.id.syrenia_topview_backimg).performClick();
        assertTrue(a.isFinishing());
    }
}
