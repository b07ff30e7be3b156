package com.syrenia.im.protocol.v2.packets.v4;

import static org.junit.Assert.*;

import com.syrenia.im.protocol.ProtocolException;
import com.syrenia.im.protocol.v2.Version;
import com.syrenia.im.protocol.v2.VersionManager;
import com.syrenia.im.protocol.v2.packets.EmptyFileTransferType;
import java.util.concurrent.Callable;
import org.junit.Test;

public class Version_4Test {
    private final Version v4 = VersionManager.V4;

    @Test
    public void packetAndCodecByType() throws Exception {
        Class<?>[] packets = {ClientAuthenticate_V4.class, AuthenticateFailed_V4.class, AuthenticateSuccess_V4.class};
        for (int type = 0; type < 3; type++) {
            assertEquals(packets[type], v4.createPacket(type).getClass());
            assertSame(v4.getPacketCodec(type), v4.getPacketCodec(type));
        }
        assertSame(AuthenticateSuccess_V4Codec.INSTANCE, v4.getPacketCodec(2));
        Object[][] others = {{6, SetMessageReceiverReady_V4.class}, {18, OfflineMessages_V4.class},
                {19, NegotiateUploadFile_V4.class}, {20, NegotiateUploadFileResult_V4.class},
                {21, NegotiateDownloadFile_V4.class}, {22, NegotiateDownloadFileResult_V4.class}};
        for (Object[] o : others) {
            int type = (Integer) o[0];
            assertEquals(o[1], v4.createPacket(type).getClass());
            assertEquals(((Class<?>) o[1]).getName() + "Codec", v4.getPacketCodec(type).getClass().getName());
        }
    }

    private static void refused(Callable<?> call, String message) throws Exception {
        try {
            call.call();
            fail();
        } catch (ProtocolException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void unsupportedAndUnknownTypesRefused() throws Exception {
        refused(() -> v4.createPacket(13), "Unsupported");
        refused(() -> v4.getPacketCodec(13), "Unsupported");
        for (Version v : new Version[] {v4, VersionManager.V3}) {
            refused(() -> v.createPacket(77), "77");
            refused(() -> v.getPacketCodec(77), "77");
        }
    }

    @Test
    public void fileTransferTypes() throws Exception {
        Class<?>[] types = {MessageFileTransferType.class, CommandFileTransferType.class, EmptyFileTransferType.class};
        for (int i = 0; i < 3; i++) {
            FileTransferType t = v4.createFileTransferType(i);
            assertEquals(types[i], t.getClass());
            assertEquals(i, t.getType());
        }
        assertNull(v4.createFileTransferType(3));
        assertNull(VersionManager.V3.createFileTransferType(0));
    }
}
