/*
 * Holds a function's id, name and company flag and writes them as two length-prefixed strings
 * followed by one byte; decode must read them back in the same order.
 */
package com.syrenia.im.protocol.v2.packets.ext.v3;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;

/**
 * 用户功能
 */
public class UserFunction {
    private String id;
    private String name;
    private boolean company;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCompany() {
        return company;
    }

    public void setCompany(boolean company) {
        this.company = company;
    }

    public void encode(PacketBuffer buffer) throws ProtocolException {
        buffer.writeString(id);
        buffer.writeString(name);
        buffer.writeByte(company ? 1 : 0);
    }

    public void decode(PacketBuffer buffer) throws ProtocolException {
        id = buffer.getString();
        name = buffer.getString();
        // getByte is signed, so only bytes 1 to 127 read as true and 0x80 or higher read as false;
        // encode writes only 1 or 0.
        company = buffer.getByte() > 0;
    }
}
