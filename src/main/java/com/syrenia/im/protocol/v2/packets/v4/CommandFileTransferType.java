/*
 * File transfer kind identified by type code 1, with no body fields.
 */
package com.syrenia.im.protocol.v2.packets.v4;

/**
 * 命令文件传输
 */
public class CommandFileTransferType extends FileTransferType {
    @Override
    public int getType() {
        return 1;
    }
}
