/*
 * Each subclass maps numeric packet types to packet instances and codecs, and file transfer codes
 * to FileTransferType objects, for one protocol version. Extensions are registered on the instance
 * by id into two maps that only this package can read.
 */
package com.syrenia.im.protocol.v2;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.v2.packets.v4.FileTransferType;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议版本
 */
public abstract class Version {
    final Map<Integer, Class<? extends PacketExtension>> extensionClasses = new HashMap<>();
    final Map<Integer, PacketExtensionCodec<?>> extensionCodecs = new HashMap<>();

    public abstract int getVersionCode();

    public abstract Packet createPacket(int packetType) throws ProtocolException;

    public abstract PacketCodec<?> getPacketCodec(int packetType) throws ProtocolException;

    public abstract FileTransferType createFileTransferType(int type) throws ProtocolException;

    public <T extends PacketExtension> void registerPacketExtension(int id, Class<T> extensionClass, PacketExtensionCodec<T> codec) {
        // Both maps use the same id key; registering an id again replaces its class and its codec.
        extensionClasses.put(id, extensionClass);
        extensionCodecs.put(id, codec);
    }
}
