package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

/**
 * 版本4->消息接收端就绪
 */
public class SetMessageReceiverReady_V4 extends Packet {
}
