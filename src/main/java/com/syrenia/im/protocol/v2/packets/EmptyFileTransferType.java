/*
 * File transfer type with no fields of its own; its type code is always 2.
 */
package com.syrenia.im.protocol.v2.packets;

import com.syrenia.im.protocol.v2.packets.v4.FileTransferType;

/**
 * 空文件传输类型
 */
public class EmptyFileTransferType extends FileTransferType {
    @Override
    public int getType() {
        return 2;
    }
}
