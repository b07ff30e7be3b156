/*
 * One growable byte array holds data written but not yet read, between readIndex and writeIndex.
 * Each typed write has a matching get, and values must be read back in the order they were
 * written; take throws IndexOutOfBoundsException rather than read past writeIndex.
 */
package com.syrenia.im.protocol.packet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * 包缓冲区: big-endian writes at the end, reads from the front; strings and byte arrays carry an int
 * length, -1 for null.
 */
public class PacketBuffer {
    private byte[] data = new byte[64];
    private int writeIndex;
    private int readIndex;

    private void put(long value, int size) {
        if (writeIndex + size > data.length) {
            // Grows to double the size or to exactly what is needed, whichever is larger: 64 bytes
            // with writeIndex 60 and an 8-byte write become 128.
            data = Arrays.copyOf(data, Math.max(data.length * 2, writeIndex + size));
        }
        for (int i = size - 1; i >= 0; i--) {
            // Highest byte first: writeShort(0x1234) stores 0x12 then 0x34; bits above size bytes
            // are dropped.
            data[writeIndex++] = (byte) (value >>> (i * 8));
        }
    }

    private long take(int size) {
        if (readIndex + size > writeIndex) {
            throw new IndexOutOfBoundsException("Buffer underflow");
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (data[readIndex++] & 0xff);
        }
        return value;
    }

    public void writeByte(int value) {
        put(value, 1);
    }

    public void writeShort(int value) {
        put(value, 2);
    }

    public void writeLong(long value) {
        put(value, 8);
    }

    public void writeUUID(UUID value) {
        writeLong(value.getMostSignificantBits());
        writeLong(value.getLeastSignificantBits());
    }

    public void writePrefixedBytes(byte[] bytes) {
        if (bytes == null) {
            put(-1, 4);
            return;
        }
        put(bytes.length, 4);
        for (byte b : bytes) {
            put(b, 1);
        }
    }

    public void writeString(String value) {
        writePrefixedBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public byte getByte() {
        return (byte) take(1);
    }

    public short getShort() {
        return (short) take(2);
    }

    public long getLong() {
        return take(8);
    }

    public UUID getUUID() {
        // Arguments are evaluated left to right, so the first long read is the most significant
        // half, matching writeUUID.
        return new UUID(getLong(), getLong());
    }

    public byte[] getPrefixedBytes() {
        // A null marker written as -1 comes back as 0xFFFFFFFF, and the int cast turns it back
        // into -1; a zero length gives an empty array.
        int length = (int) take(4);
        if (length < 0) {
            return null;
        }
        if (readIndex + length > writeIndex) {
            throw new IndexOutOfBoundsException("Buffer underflow");
        }
        byte[] bytes = Arrays.copyOfRange(data, readIndex, readIndex + length);
        readIndex += length;
        return bytes;
    }

    public String getString() {
        byte[] bytes = getPrefixedBytes();
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
