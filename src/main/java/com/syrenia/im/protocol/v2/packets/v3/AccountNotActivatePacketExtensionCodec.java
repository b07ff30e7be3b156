package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 账号未激活扩展的Codec
 */
public class AccountNotActivatePacketExtensionCodec extends PacketExtensionCodec<AccountNotActivatePacketExtension> {
}
