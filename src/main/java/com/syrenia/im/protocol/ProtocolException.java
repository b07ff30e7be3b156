/*
 * Checked exception with a message only, thrown for unknown packet types.
 */
package com.syrenia.im.protocol;

/**
 * 协议异常
 */
public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
