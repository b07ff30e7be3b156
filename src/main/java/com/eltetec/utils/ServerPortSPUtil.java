/*
 * Persists one server connection setting (host, port, dev-mode flag and SSL flag) in the
 * "serverPort" store through the AbstractSPUtil accessors. getServerPort() fills each missing key
 * with the defaults below, or false for the flags, and update() writes all four keys back.
 */
package com.eltetec.utils;

import android.content.Context;

import com.eltetec.utils.sputil.AbstractSPUtil;

public class ServerPortSPUtil extends AbstractSPUtil {
	private final static String SERVER = "chat.server.example";
	private final static int PORT = 8900;
	
	public ServerPortSPUtil(Context context) {
		super(context, "serverPort");
	}

	public ServerPort getServerPort() {
		return new ServerPort(getString("server", SERVER), getInt("port", PORT), getBoolean("devMode", false), getBoolean("enableSSL", false));
	}
	
	public void update(ServerPort serverPort) {
		setString("server", serverPort.getServer());
		setInt("port", serverPort.getPort());
		setBoolean("devMode", serverPort.isDevMode());
		setBoolean("enableSSL", serverPort.isEnableSSL());
	}

}
