package com.syrenia.im.protocol.v2.packets.ext.v3;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 会话绑定扩展的Codec
 */
public class SessionBindExtensionCodec extends PacketExtensionCodec<SessionBindExtension> {
}
