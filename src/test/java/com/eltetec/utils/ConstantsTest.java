/*
 * Checks that enum constants expose their IntegerValue or StringValue annotation through
 * reflection at run time, and that plain constants and enum order match fixed values.
 */
package com.eltetec.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.eltetec.extwebfunction.activity.UrlList;
import com.eltetec.utils.invoke.CmdId;
import com.eltetec.utils.invoke.CmdUrl;
import com.eltetec.utils.share.ShareTarget;
import com.syrenia.im.protocol.packet.PersonalContactCommandIds;

public class ConstantsTest {
    @Test
    public void annotatedValuesAreReadableAtRunTime() throws Exception {
        // Enum constants are public fields named by name(), so getField finds the field that
        // carries the annotation.
        assertEquals(214, CmdId.class.getField(CmdId.refresh_Contact_And_Groups.name())
                .getAnnotation(IntegerValue.class).value());
        assertEquals(100, CmdId.class.getField(CmdId.getWebAppInfo.name()).getAnnotation(IntegerValue.class).value());
        assertEquals("分享到空间", ShareTarget.class.getField(ShareTarget.zone.name())
                .getAnnotation(StringValue.class).value());
    }

    @Test
    public void constantsReadAsDeclared() {
        assertEquals(218, PersonalContactCommandIds.GET_USER_SESSION_OBJECT);
        assertEquals("http://portal.example/Nc/Index", UrlList.NC_INDEX_URL);
        // valueOf throws for an unknown name, so this also proves that taskGetTaskChat exists.
        assertEquals(0, CmdUrl.valueOf("taskGetTaskChat").ordinal());
    }
}
