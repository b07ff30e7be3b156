/*
 * Encodes and decodes the version 4 offline-messages packet as a no-op in both directions; it
 * declares no shared INSTANCE, so users construct their own.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.PacketCodecContext;

/**
 * 版本4->离线消息的Codec; the packet has no fields, so its body is empty.
 */
public class OfflineMessages_V4Codec extends PacketCodec<OfflineMessages_V4> {
    @Override
    public void encode(OfflineMessages_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }

    /**
     * Consumes nothing, so any bytes left in bodyBuffer stay unread.
     */
    @Override
    public void decode(OfflineMessages_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }
}
