/*
 * Maps a protocol version code to a shared Version object, and fills each Version with its packet
 * extension ids and codecs when the class loads. Callers use getInstance, then getVersion with a
 * version code. The V3 and V4 objects are static, so every caller sees the registrations made
 * here.
 */
package com.syrenia.im.protocol.v2;

import com.syrenia.im.protocol.v2.packets.ext.v3.SessionBindExtension;
import com.syrenia.im.protocol.v2.packets.ext.v3.SessionBindExtensionCodec;
import com.syrenia.im.protocol.v2.packets.ext.v3.UserSessionPacketExtension;
import com.syrenia.im.protocol.v2.packets.ext.v3.UserSessionPacketExtensionCodec;
import com.syrenia.im.protocol.v2.packets.ext.v4.ClusterAddressPacketExtension;
import com.syrenia.im.protocol.v2.packets.ext.v4.ClusterAddressPacketExtensionCodec;
import com.syrenia.im.protocol.v2.packets.ext.v4.InterEntSessionBindExtension;
import com.syrenia.im.protocol.v2.packets.ext.v4.InterEntSessionBindExtensionCodec;
import com.syrenia.im.protocol.v2.packets.v3.AccountNotActivatePacketExtension;
import com.syrenia.im.protocol.v2.packets.v3.AccountNotActivatePacketExtensionCodec;
import com.syrenia.im.protocol.v2.packets.v3.ClientInfoPacketExtension;
import com.syrenia.im.protocol.v2.packets.v3.ClientInfoPacketExtensionCodec;
import com.syrenia.im.protocol.v2.packets.v3.DeviceIdPacketExtension;
import com.syrenia.im.protocol.v2.packets.v3.DeviceIdPacketExtensionCodec;
import com.syrenia.im.protocol.v2.packets.v3.ReconnectPacketExtension;
import com.syrenia.im.protocol.v2.packets.v3.ReconnectPacketExtensionCodec;
import com.syrenia.im.protocol.v2.packets.v3.Version_3;
import com.syrenia.im.protocol.v2.packets.v4.Version_4;

/**
 * 版本管理器
 *
 */
public final class VersionManager {
    /**
     * This is created before V3 and V4 are assigned during class initialization; that works only
     * because the constructor reads neither field.
     */
    private static final VersionManager instance = new VersionManager();

    public final static int CURRENT_VERSION = 4;

    /**
     * 版本3
     */
    public final static Version V3 = new Version_3();

    public final static Version V4 = new Version_4();

    static {
        // Each call binds one numeric extension id to an extension class and a codec on V3,
        // covering ids 1 through 6.
        V3.registerPacketExtension(4, DeviceIdPacketExtension.class, new DeviceIdPacketExtensionCodec());
        V3.registerPacketExtension(5, ClientInfoPacketExtension.class, new ClientInfoPacketExtensionCodec());
        V3.registerPacketExtension(3, AccountNotActivatePacketExtension.class, new AccountNotActivatePacketExtensionCodec());
        V3.registerPacketExtension(2, ReconnectPacketExtension.class, new ReconnectPacketExtensionCodec());
        V3.registerPacketExtension(1, SessionBindExtension.class, new SessionBindExtensionCodec());
        V3.registerPacketExtension(6, UserSessionPacketExtension.class, new UserSessionPacketExtensionCodec());

        // V4 registers ids 1, 7 and 8 on its own object. Id 1 reuses the session bind extension
        // with a separate codec instance, and V3 registers neither 7 nor 8.
        V4.registerPacketExtension(1, SessionBindExtension.class, new SessionBindExtensionCodec());
        V4.registerPacketExtension(7, InterEntSessionBindExtension.class, new InterEntSessionBindExtensionCodec());
        V4.registerPacketExtension(8, ClusterAddressPacketExtension.class, new ClusterAddressPacketExtensionCodec());
    }

    /**
     * Private, so the instance above is the only one.
     */
    private VersionManager() {
    }

    public static VersionManager getInstance() {
        return instance;
    }

    /**
     * Returns the shared V3 or V4 object for codes 3 and 4, and null for any other code such as 2
     * or 5, so callers must check the result.
     */
    public Version getVersion(int versionCode) {
        switch (versionCode) {
            case 3:
                return VersionManager.V3;
            case 4:
                return VersionManager.V4;
            default:
                return null;
        }
    }
}
