package com.syrenia.im.protocol.v2.packets.ext.v3;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 用户会话扩展
 */
public class UserSessionPacketExtension extends PacketExtension {
}
