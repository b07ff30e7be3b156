package com.syrenia.im.protocol.v2.packets.ext.v3;

import static org.junit.Assert.*;

import com.syrenia.im.protocol.packet.PacketBuffer;
import org.junit.Test;

public class UserFunctionsTest {
    private static UserFunction fn(String id, String name, boolean company) {
        UserFunction f = new UserFunction();
        f.setId(id);
        f.setName(name);
        f.setCompany(company);
        return f;
    }

    @Test
    public void encodeDecodeAndDeepCopy() throws Exception {
        UserFunctions fs = new UserFunctions();
        fs.setFunctions(new UserFunction[] {fn("SUB_WORKS", "工作", true), fn("NOTE", null, false)});
        PacketBuffer buf = new PacketBuffer();
        fs.encode(buf);
        new UserFunctions().encode(buf);
        UserFunctions back = new UserFunctions();
        back.decode(buf);
        UserFunction[] r = back.getFunctions();
        assertEquals(2, r.length);
        assertEquals("SUB_WORKS", r[0].getId());
        assertEquals("工作", r[0].getName());
        assertTrue(r[0].isCompany());
        assertEquals("NOTE", r[1].getId());
        assertNull(r[1].getName());
        assertFalse(r[1].isCompany());
        back.decode(buf);
        assertEquals(0, back.getFunctions().length);

        UserFunctions copy = fs.copy();
        UserFunction c = copy.getFunctions()[0];
        assertNotSame(fs.getFunctions()[0], c);
        assertEquals("工作", c.getName());
        assertTrue(c.isCompany());
        c.setName("x");
        c.setCompany(false);
        assertEquals("工作", fs.getFunctions()[0].getName());
        assertTrue(fs.getFunctions()[0].isCompany());
    }
}
