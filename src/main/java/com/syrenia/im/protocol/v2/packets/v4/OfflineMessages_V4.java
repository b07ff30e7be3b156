package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

/**
 * 版本4->离线消息
 */
public class OfflineMessages_V4 extends Packet {
}
