package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 客户端信息扩展
 */
public class ClientInfoPacketExtension extends PacketExtension {
}
