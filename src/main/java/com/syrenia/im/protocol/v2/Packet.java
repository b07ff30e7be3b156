package com.syrenia.im.protocol.v2;

/**
 * 协议包
 */
public abstract class Packet {
}
