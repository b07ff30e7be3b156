package com.syrenia.im.protocol.v2.packets.ext.v4;

import com.syrenia.im.protocol.v2.PacketExtension;

/**
 * 集群地址扩展
 */
public class ClusterAddressPacketExtension extends PacketExtension {
}
