/*
 * Carries an upload negotiation's data: file id, name, size, MIME type, hash, relay flag and
 * transfer kind. These are held in mutable fields whose setters check nothing.
 */
package com.syrenia.im.protocol.v2.packets.v4;

import com.syrenia.im.protocol.v2.Packet;

import java.util.UUID;

/**
 * 版本4->协商上传文件
 */
public class NegotiateUploadFile_V4 extends Packet {
    private UUID fileId;
    private String fileName;
    /**
     * Defaults to 0 until set; the setter accepts any long, negative values included.
     */
    private long fileSize;
    private String mimeType;
    /**
     * The setter stores the caller's array itself and the getter returns that same array, so later
     * changes to it show through.
     */
    private byte[] hash;
    private boolean relayTransfer;
    /**
     * Null until set; among the shown subclasses, getType is 0 for message transfers and 1 for
     * command transfers.
     */
    private FileTransferType type;

    public UUID getFileId() {
        return fileId;
    }

    public void setFileId(UUID fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public boolean isRelayTransfer() {
        return relayTransfer;
    }

    public void setRelayTransfer(boolean relayTransfer) {
        this.relayTransfer = relayTransfer;
    }

    public FileTransferType getType() {
        return type;
    }

    public void setType(FileTransferType type) {
        this.type = type;
    }
}
