/*
 * Converts a version 4 upload-file negotiation packet to and from bytes. The fields are the file
 * id, name, size, MIME type, length-prefixed hash and relay flag, then a transfer type byte and
 * that type's own fields. The transfer type object comes from the Version for the context's
 * protocol version. Decode and encode must keep the same field order.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.PacketCodecContext;
import com.syrenia.im.protocol.v2.Version;
import com.syrenia.im.protocol.v2.VersionManager;

/**
 * 版本4->协商上传文件的Codec
 *
 */
public class NegotiateUploadFile_V4Codec extends PacketCodec<NegotiateUploadFile_V4> {
    @Override
    public void decode(NegotiateUploadFile_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
        packet.setFileId(bodyBuffer.getUUID());
        packet.setFileName(bodyBuffer.getString());
        packet.setFileSize(bodyBuffer.getLong());
        packet.setMimeType(bodyBuffer.getString());
        packet.setHash(bodyBuffer.getPrefixedBytes());
        // Any byte above zero counts as true; encode writes only 1 or 0.
        packet.setRelayTransfer(bodyBuffer.getByte() > 0);

        int type = bodyBuffer.getByte();
        Version version = VersionManager.getInstance().getVersion(context.getProtocolVersion());
        // Under version 4, type byte 2 gives an EmptyFileTransferType. A type the version does not
        // know comes back as null and is rejected below.
        FileTransferType t = version.createFileTransferType(type);
        if (t == null) {
            throw new ProtocolException("Unknown file transfer type = " + type);
        }
        t.decode(bodyBuffer, context);
        packet.setType(t);
    }

    @Override
    public void encode(NegotiateUploadFile_V4 packet, PacketBuffer bodyBuffer, PacketCodecContext context) throws ProtocolException {
        bodyBuffer.writeUUID(packet.getFileId());
        bodyBuffer.writeString(packet.getFileName());
        bodyBuffer.writeLong(packet.getFileSize());
        bodyBuffer.writeString(packet.getMimeType());
        bodyBuffer.writePrefixedBytes(packet.getHash());
        bodyBuffer.writeByte(packet.isRelayTransfer() ? 1 : 0);

        // The type code goes before the type's payload, because decode needs it to choose the
        // object that reads that payload.
        bodyBuffer.writeByte(packet.getType().getType());
        packet.getType().encode(bodyBuffer, context);
    }
}
