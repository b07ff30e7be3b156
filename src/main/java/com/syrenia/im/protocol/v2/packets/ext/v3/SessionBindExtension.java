package com.syrenia.im.protocol.v2.packets.ext.v3;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 会话绑定扩展
 */
public class SessionBindExtension extends PacketExtension {
}
