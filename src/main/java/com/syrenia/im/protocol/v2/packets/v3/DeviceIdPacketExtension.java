package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 设备ID扩展
 */
public class DeviceIdPacketExtension extends PacketExtension {
}
