package com.eltetec.utils;

public class ServerPort {

	private String server;
	private int port;
	private boolean devMode;
	private boolean enableSSL;

	public ServerPort(String server, int port, boolean devMode, boolean enableSSL) {
		this.server = server;
		this.port = port;
		this.devMode = devMode;
		this.enableSSL = enableSSL;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	public boolean isDevMode() {
		return devMode;
	}

	public boolean isEnableSSL() {
		return enableSSL;
	}
}
