/*
 * Base for file transfer kinds: each subclass gives an integer code through getType and may
 * override encode and decode to carry its own body fields.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodecContext;

/**
 * 文件传输类型; a type without fields has an empty body.
 */
public abstract class FileTransferType {
    public abstract int getType();

    public void encode(PacketBuffer buffer, PacketCodecContext context) throws ProtocolException {
    }

    public void decode(PacketBuffer buffer, PacketCodecContext context) throws ProtocolException {
    }
}
