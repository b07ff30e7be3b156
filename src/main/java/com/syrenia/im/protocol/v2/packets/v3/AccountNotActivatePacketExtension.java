package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 账号未激活扩展
 */
public class AccountNotActivatePacketExtension extends PacketExtension {
}
