package com.syrenia.im.protocol.v2.packets.ext.v3;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 用户会话扩展的Codec
 */
public class UserSessionPacketExtensionCodec extends PacketExtensionCodec<UserSessionPacketExtension> {
}
