/*
 * Protocol version 3 knows no packet types: createPacket and getPacketCodec throw
 * ProtocolException for any type, and createFileTransferType returns null for any code.
 */
package com.syrenia.im.protocol.v2.packets.v3;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.v2.Packet;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.Version;
import com.syrenia.im.protocol.v2.packets.v4.FileTransferType;

/**
 * 协议版本3
 */
public class Version_3 extends Version {
    @Override
    public int getVersionCode() {
        return 3;
    }

    @Override
    public Packet createPacket(int packetType) throws ProtocolException {
        throw new ProtocolException("Unknown packet type = " + packetType);
    }

    @Override
    public PacketCodec<?> getPacketCodec(int packetType) throws ProtocolException {
        throw new ProtocolException("Unknown packet type = " + packetType);
    }

    @Override
    public FileTransferType createFileTransferType(int type) throws ProtocolException {
        // Callers get null here instead of an exception, so they must check the result.
        return null;
    }
}
