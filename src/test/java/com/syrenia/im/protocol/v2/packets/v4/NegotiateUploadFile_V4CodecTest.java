package com.syrenia.im.protocol.v2.packets.v4;

import static org.junit.Assert.*;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.packet.PacketBuffer;
import com.syrenia.im.protocol.v2.PacketCodecContext;
import com.syrenia.im.protocol.v2.VersionManager;
import java.util.UUID;
import org.junit.Test;

public class NegotiateUploadFile_V4CodecTest {
    private final PacketCodecContext v4 = new PacketCodecContext(4);

    private static NegotiateUploadFile_V4 packet(FileTransferType type) {
        NegotiateUploadFile_V4 p = new NegotiateUploadFile_V4();
        p.setFileId(UUID.randomUUID());
        p.setFileName("报告.pdf");
        p.setFileSize(5_000_000_000L);
        p.setHash(new byte[] {1, -2, 3});
        p.setRelayTransfer(true);
        p.setType(type);
        return p;
    }

    private static void roundTrip(NegotiateUploadFile_V4 p, NegotiateUploadFile_V4 out, PacketCodecContext ctx) throws Exception {
        NegotiateUploadFile_V4Codec codec = (NegotiateUploadFile_V4Codec) VersionManager.V4.getPacketCodec(19);
        PacketBuffer buf = new PacketBuffer();
        codec.encode(p, buf, ctx);
        codec.decode(out, buf, ctx);
    }

    @Test
    public void encodeDecodeEachTransferType() throws Exception {
        for (int t = 0; t < 3; t++) {
            NegotiateUploadFile_V4 p = packet(VersionManager.V4.createFileTransferType(t));
            p.setRelayTransfer(t == 1);
            NegotiateUploadFile_V4 d = (NegotiateUploadFile_V4) VersionManager.V4.createPacket(19);
            roundTrip(p, d, v4);
            assertEquals(p.getFileId(), d.getFileId());
            assertEquals(p.getFileName(), d.getFileName());
            assertEquals(p.getFileSize(), d.getFileSize());
            assertNull(d.getMimeType());
            assertArrayEquals(p.getHash(), d.getHash());
            assertEquals(t == 1, d.isRelayTransfer());
            assertEquals(p.getType().getClass(), d.getType().getClass());
        }
    }

    @Test
    public void unknownTypeByteAndVersion3Refused() throws Exception {
        FileTransferType unknown = new FileTransferType() {
            public int getType() {
                return 9;
            }
        };
        Object[][] cases = {{unknown, v4}, {new MessageFileTransferType(), new PacketCodecContext(3)}};
        for (Object[] c : cases) {
            try {
                roundTrip(packet((FileTransferType) c[0]), new NegotiateUploadFile_V4(), (PacketCodecContext) c[1]);
                fail();
            } catch (ProtocolException e) {
                assertTrue(e.getMessage().contains("type = " + ((FileTransferType) c[0]).getType()));
            }
        }
    }
}
