package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

/**
 * 版本4->认证失败
 */
public class AuthenticateFailed_V4 extends Packet {
}
