package com.jaltatia.render.util;

/**
 * A byte buffer in native memory, reached through its pointer: either one the native side already
 * holds, or a new one of the given size.
 */
public class TPByteArrayJNI extends TPByteArray {
    private final long bufferPointer;
    private final int size;

    public TPByteArrayJNI(long bufferPointer, int size) {
        this.bufferPointer = bufferPointer;
        this.size = size;
    }

    public TPByteArrayJNI(int size) {
        this(0L, size);
    }

    public long getBufferPointer() {
        return bufferPointer;
    }

    /**
     * Copies length bytes from the native memory at srcPointer into this buffer.
     */
    public native void putObject(long srcPointer, int length);

    @Override
    public int size() {
        return size;
    }
}
