package com.syrenia.im.protocol.v2;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;

/**
 * 包扩展的编解码; an extension without fields has an empty body.
 */
public class PacketExtensionCodec<T extends PacketExtension> {
    public void encode(T extension, PacketBuffer buffer, PacketCodecContext context) throws ProtocolException {
    }

    public void decode(T extension, PacketBuffer buffer, PacketCodecContext context) throws ProtocolException {
    }
}
