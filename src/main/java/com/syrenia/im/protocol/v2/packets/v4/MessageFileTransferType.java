/*
 * File transfer kind identified by type code 0, with no body fields.
 */
package com.syrenia.im.protocol.v2.packets.v4;

/**
 * 消息文件传输
 */
public class MessageFileTransferType extends FileTransferType {
    @Override
    public int getType() {
        return 0;
    }
}
