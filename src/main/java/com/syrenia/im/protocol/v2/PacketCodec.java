/*
 * Codecs write a packet's fields into bodyBuffer and fill a packet instance the caller supplies;
 * the context lets the layout depend on the protocol version.
 */
package com.syrenia.im.protocol.v2;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;

/**
 * 包体的编码和解码
 */
public abstract class PacketCodec<T extends Packet> {
    public abstract void encode(T packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException;

    public abstract void decode(T packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException;
}
