package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 重连扩展
 */
public class ReconnectPacketExtension extends PacketExtension {
}
