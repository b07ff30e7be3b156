/*
 * Encodes and decodes an authenticate-failed packet as an empty body: neither method reads or
 * writes bodyBuffer, so decoding consumes no bytes.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.PacketCodecContext;

/**
 * 版本4->认证失败的Codec; the packet has no fields, so its body is empty.
 */
public class AuthenticateFailed_V4Codec extends PacketCodec<AuthenticateFailed_V4> {
    /**
     * The codec holds no state, so one shared instance can serve every call.
     */
    public static final AuthenticateFailed_V4Codec INSTANCE = new AuthenticateFailed_V4Codec();

    @Override
    public void encode(AuthenticateFailed_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }

    @Override
    public void decode(AuthenticateFailed_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }
}
