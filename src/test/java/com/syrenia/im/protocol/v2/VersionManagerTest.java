package com.syrenia.im.protocol.v2;

import static org.junit.Assert.*;

import com.syrenia.im.protocol.v2.packets.ext.v3.SessionBindExtension;
import com.syrenia.im.protocol.v2.packets.ext.v4.ClusterAddressPacketExtension;

import java.util.Set;
import org.junit.Test;

public class VersionManagerTest {
    @Test
    public void getVersionAndExtensionsPerVersion() {
        VersionManager vm = VersionManager.getInstance();
        assertEquals(3, vm.getVersion(3).getVersionCode());
        assertEquals(4, vm.getVersion(4).getVersionCode());
        assertSame(VersionManager.V4, vm.getVersion(VersionManager.CURRENT_VERSION));
        assertNull(vm.getVersion(5));
        assertEquals(Set.of(1, 2, 3, 4, 5, 6), VersionManager.V3.extensionCodecs.keySet());
        assertEquals(Set.of(1, 7, 8), VersionManager.V4.extensionClasses.keySet());
        assertEquals(SessionBindExtension.class, VersionManager.V4.extensionClasses.get(1));
        assertEquals(ClusterAddressPacketExtension.class, VersionManager.V4.extensionClasses.get(8));
        assertNotSame(VersionManager.V3.extensionCodecs.get(1), VersionManager.V4.extensionCodecs.get(1));
    }
}
