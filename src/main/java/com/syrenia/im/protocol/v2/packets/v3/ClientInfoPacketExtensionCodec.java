package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 客户端信息扩展的Codec
 */
public class ClientInfoPacketExtensionCodec extends PacketExtensionCodec<ClientInfoPacketExtension> {
}
