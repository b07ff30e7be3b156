/*
 * Encodes and decodes the version 4 download-negotiation result packet as a no-op in both
 * directions; unlike the authentication codecs it declares no shared INSTANCE, so users construct
 * their own.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.PacketCodecContext;

/**
 * 版本4->协商下载文件结果的Codec; the packet has no fields, so its body is empty.
 */
public class NegotiateDownloadFileResult_V4Codec extends PacketCodec<NegotiateDownloadFileResult_V4> {
    @Override
    public void encode(NegotiateDownloadFileResult_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }

    /**
     * Consumes nothing, so any bytes left in bodyBuffer stay unread.
     */
    @Override
    public void decode(NegotiateDownloadFileResult_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }
}
