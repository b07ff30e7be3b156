/*
 * Joins a host id and a callback id as "hostId:callbackId" and splits that text back. parse cuts
 * at the first colon, so the callback id may itself contain colons: "7:a:b" gives host 7 and
 * callback "a:b".
 */
package com.eltetec.widgets.webapp;

/**
 * A page's callback id with the id of the host that asked, written "hostId:callbackId".
 */
public class HostAndCallback {
    private final int hostId;
    private final String callbackId;

    public HostAndCallback(int hostId, String callbackId) {
        this.hostId = hostId;
        this.callbackId = callbackId;
    }

    /**
     * Text with no colon, or with a non-numeric part before the colon, makes substring or parseInt
     * throw.
     */
    public static HostAndCallback parse(String value) {
        int i = value.indexOf(':');
        return new HostAndCallback(Integer.parseInt(value.substring(0, i)), value.substring(i + 1));
    }

    public int getHostId() {
        return hostId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    @Override
    public String toString() {
        return hostId + ":" + callbackId;
    }
}
