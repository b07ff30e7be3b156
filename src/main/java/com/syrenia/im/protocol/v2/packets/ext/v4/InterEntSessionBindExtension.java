package com.syrenia.im.protocol.v2.packets.ext.v4;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 跨企业会话绑定扩展
 */
public class InterEntSessionBindExtension extends PacketExtension {
}
