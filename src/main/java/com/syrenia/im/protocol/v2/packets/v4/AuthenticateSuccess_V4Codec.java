/*
 * Encodes and decodes the version 4 authentication-success packet as a no-op in both directions;
 * the class has no instance fields, so one shared instance can serve every caller.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.PacketCodecContext;

/**
 * 版本4->认证成功的Codec; the packet has no fields, so its body is empty.
 */
public class AuthenticateSuccess_V4Codec extends PacketCodec<AuthenticateSuccess_V4> {
    public static final AuthenticateSuccess_V4Codec INSTANCE = new AuthenticateSuccess_V4Codec();

    @Override
    public void encode(AuthenticateSuccess_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }

    /**
     * Consumes nothing, so any bytes left in bodyBuffer stay unread.
     */
    @Override
    public void decode(AuthenticateSuccess_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
    }
}
