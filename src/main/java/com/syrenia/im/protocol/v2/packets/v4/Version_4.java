/*
 * Describes protocol version 4 as a layer over version 3. It reports code 4 and supplies its own
 * packet and codec classes for packet types 0, 1, 2, 6 and 18 to 22. It rejects type 13 and passes
 * every other type to Version_3. It also maps transfer type codes 0 to 2 to file transfer objects,
 * for use by the file negotiation codecs.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.v2.Packet;
import com.syrenia.im.protocol.v2.PacketCodec;
import com.syrenia.im.protocol.v2.packets.EmptyFileTransferType;
import com.syrenia.im.protocol.v2.packets.v3.Version_3;

/**
 * 协议版本4
 *
 */
public class Version_4 extends Version_3 {
    @Override
    public int getVersionCode() {
        return 4;
    }

    @Override
    public Packet createPacket(int packetType) throws ProtocolException {
        // Each branch is a separate equality test, so order does not change the result. Every id
        // handled here must have a matching branch in getPacketCodec.
        if (packetType == 0) {
            return new ClientAuthenticate_V4();
        } else if (packetType == 2) {
            return new AuthenticateSuccess_V4();
        } else if (packetType == 1) {
            return new AuthenticateFailed_V4();
        } else if (packetType == 13) {
            // 此版本不支持的包类型
            throw new ProtocolException("Unsupported packet for this version");
        } else if (packetType == 6) {
            return new SetMessageReceiverReady_V4();
        } else if (packetType == 18) {
            return new OfflineMessages_V4();
        } else if (packetType == 19) {
            return new NegotiateUploadFile_V4();
        } else if (packetType == 20) {
            return new NegotiateUploadFileResult_V4();
        } else if (packetType == 21) {
            return new NegotiateDownloadFile_V4();
        } else if (packetType == 22) {
            return new NegotiateDownloadFileResult_V4();
        }
        // A type not matched above, for example 7, is resolved by Version_3 unchanged.
        return super.createPacket(packetType);
    }

    @Override
    public PacketCodec<?> getPacketCodec(int packetType) throws ProtocolException {
        // Types 0, 1 and 2 return shared INSTANCE codecs. The other types get a new codec object
        // on each call.
        if (packetType == 0) {
            return ClientAuthenticate_V4Codec.INSTANCE;
        } else if (packetType == 2) {
            return AuthenticateSuccess_V4Codec.INSTANCE;
        } else if (packetType == 1) {
            return AuthenticateFailed_V4Codec.INSTANCE;
        } else if (packetType == 13) {
            // 此版本不支持的包类型
            throw new ProtocolException("Unsupported packet for this version");
        } else if (packetType == 6) {
            return new SetMessageReceiverReady_V4Codec();
        } else if (packetType == 18) {
            return new OfflineMessages_V4Codec();
        } else if (packetType == 19) {
            return new NegotiateUploadFile_V4Codec();
        } else if (packetType == 20) {
            return new NegotiateUploadFileResult_V4Codec();
        } else if (packetType == 21) {
            return new NegotiateDownloadFile_V4Codec();
        } else if (packetType == 22) {
            return new NegotiateDownloadFileResult_V4Codec();
        }
        return super.getPacketCodec(packetType);
    }

    @Override
    public FileTransferType createFileTransferType(int type) throws ProtocolException {
        // Returns null for any code other than 0, 1 or 2; NegotiateUploadFile_V4Codec turns that
        // null into a ProtocolException that names the code.
        switch (type) {
            case 0:
                return new MessageFileTransferType();
            case 1:
                return new CommandFileTransferType();
            case 2:
                return new EmptyFileTransferType();
            default:
                return null;
        }
    }
}
