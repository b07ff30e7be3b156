/*
 * Checks that ServerPortSPUtil returns defaults when nothing is stored, and that update persists
 * settings a fresh instance reads back. The application's dev mode follows the stored flag.
 */
package com.eltetec.utils;

import com.eltetec.services.connectservice.EltetecApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServerPortSPUtilTest {

	@Test
	public void serverSettingsAreReadAndUpdatedAndDevModeFollows() {
		EltetecApplication app = (EltetecApplication) RuntimeEnvironment.getApplication();
		ServerPort port = new ServerPortSPUtil(app).getServerPort();
		assertEquals("chat.server.example", port.getServer());
		assertEquals(8900, port.getPort());
		assertFalse(port.isDevMode() || port.isEnableSSL() || app.isDevMode());

		// Separate instances write and read, which shows the values are persisted rather than held
		// in one object.
		new ServerPortSPUtil(app).update(new ServerPort("dev.example", 9000, true, true));
		port = new ServerPortSPUtil(app).getServerPort();
		assertEquals("dev.example", port.getServer());
		assertEquals(9000, port.getPort());
		assertTrue(port.isDevMode() && port.isEnableSSL() && app.isDevMode());
	}
}
