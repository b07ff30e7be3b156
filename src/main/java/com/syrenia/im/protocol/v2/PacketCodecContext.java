/*
 * Carries one protocol version number, fixed at construction, that codecs receive with every
 * encode and decode call.
 */
package com.syrenia.im.protocol.v2;

/**
 * 编解码上下文, 带协商好的协议版本
 */
public class PacketCodecContext {
    private final int protocolVersion;

    public PacketCodecContext(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }
}
