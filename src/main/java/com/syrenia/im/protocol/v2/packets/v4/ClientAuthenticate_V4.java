package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

/**
 * 版本4->客户端认证
 */
public class ClientAuthenticate_V4 extends Packet {
}
