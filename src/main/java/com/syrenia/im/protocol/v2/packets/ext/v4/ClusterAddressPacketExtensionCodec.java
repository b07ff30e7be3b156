package com.syrenia.im.protocol.v2.packets.ext.v4;

import com.syrenia.im.protocol.v2.PacketExtensionCodec;

/**
 * 集群地址扩展的Codec
 */
public class ClusterAddressPacketExtensionCodec extends PacketExtensionCodec<ClusterAddressPacketExtension> {
}
