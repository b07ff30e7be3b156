package com.syrenia.im.protocol.v2.packets.ext.v4;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 跨企业会话绑定扩展的Codec
 */
public class InterEntSessionBindExtensionCodec extends PacketExtensionCodec<InterEntSessionBindExtension> {
}
