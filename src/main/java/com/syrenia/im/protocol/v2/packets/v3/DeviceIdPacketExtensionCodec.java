package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 设备ID扩展的Codec
 */
public class DeviceIdPacketExtensionCodec extends PacketExtensionCodec<DeviceIdPacketExtension> {
}
