package com.syrenia.im.protocol.v2;

/**
 * 包扩展
 */
public abstract class PacketExtension {
}
