package com.syrenia.im.protocol.v2;

/**
 * 包扩展的编解码
 */
public class PacketExtensionCodec<T extends PacketExtension> {
}
