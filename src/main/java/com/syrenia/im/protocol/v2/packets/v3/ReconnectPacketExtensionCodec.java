package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 重连扩展的Codec
 */
public class ReconnectPacketExtensionCodec extends PacketExtensionCodec<ReconnectPacketExtension> {
}
