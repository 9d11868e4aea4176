/*
 * Java handle for a native frame queue: each method passes the stored native pointer to a matching
 * native call, so the queue state lives on the native side. The no-argument constructor asks
 * nativeConstruct for a new queue with arguments 20 and -1. The two-argument constructor adopts an
 * existing pointer instead. The released flag is fixed at construction and decides whether
 * finalize frees the native queue. A wrapper built with released true never frees it.
 */
package com.jaltatia.render.frame;

public class JNITPAVFrameQueue implements TPAVFrameQueue {
    /**
     * Final, so every call on this object targets the same native queue.
     */
    private final long nativePointer;
    private final boolean released;

    private native boolean nativeAdvance(long pointer);

    private native boolean nativeAdvanceAfter(long pointer, long framePointer);

    private native boolean nativeAppend(long pointer);

    private native TPAVFrame nativeAppendPos(long pointer, int i);

    private native long nativeConstruct(int capacity, int flags);

    private native void nativeFinalize(long pointer);

    private native TPAVFrame nativeFirstFrame(long pointer);

    private native TPAVFrame nativeFirstReadyFrame(long pointer);

    private native int nativeGetSize(long pointer);

    private native TPAVFrame nativeLastReadyFrame(long pointer);

    private native TPAVFrame nativeLatestConsumedFrame(long pointer);

    private native void nativeNotifyConsumer(long pointer);

    private native void nativeNotifyProducer(long pointer);

    private native int nativeNumberFrames(long pointer);

    private native boolean nativeReset(long pointer);

    private native void nativeSetCondMutex(long pointer, long condMutex);

    public JNITPAVFrameQueue() {
        this.nativePointer = nativeConstruct(20, -1);
        this.released = false;
    }

    /**
     * Wraps an already created native queue; with released true, this object never frees it.
     */
    public JNITPAVFrameQueue(long nativePointer, boolean released) {
        this.nativePointer = nativePointer;
        this.released = released;
    }

    @Override
    public boolean advance() {
        return nativeAdvance(this.nativePointer);
    }

    @Override
    public boolean advanceAfter(TPAVFrame frame) {
        // Passes the given frame's native pointer, so a null frame throws NullPointerException
        // before any native call.
        return nativeAdvanceAfter(this.nativePointer, frame.getNativeAVFramePointer());
    }

    @Override
    public boolean append() {
        return nativeAppend(this.nativePointer);
    }

    @Override
    public TPAVFrame appendPos(int i) {
        return nativeAppendPos(this.nativePointer, i);
    }

    /**
     * Frees the native queue when the object is garbage collected, unless released is true; the
     * finally block runs super.finalize even if the native call throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (!this.released) {
                nativeFinalize(this.nativePointer);
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public TPAVFrame firstFrame() {
        return nativeFirstFrame(this.nativePointer);
    }

    @Override
    public TPAVFrame firstReadyFrame() {
        return nativeFirstReadyFrame(this.nativePointer);
    }

    @Override
    public long getNativePointer() {
        return this.nativePointer;
    }

    @Override
    public int getSize() {
        return nativeGetSize(this.nativePointer);
    }

    @Override
    public TPAVFrame lastReadyFrame() {
        return nativeLastReadyFrame(this.nativePointer);
    }

    @Override
    public TPAVFrame latestConsumedFrame() {
        return nativeLatestConsumedFrame(this.nativePointer);
    }

    @Override
    public void notifyConsumer() {
        nativeNotifyConsumer(this.nativePointer);
    }

    @Override
    public void notifyProducer() {
        nativeNotifyProducer(this.nativePointer);
    }

    @Override
    public int numberFrames() {
        return nativeNumberFrames(this.nativePointer);
    }

    @Override
    public boolean reset() {
        return nativeReset(this.nativePointer);
    }

    @Override
    public void setCondMutex(long condMutex) {
        // Hands the native queue a condition or mutex handle given as a raw native value.
        nativeSetCondMutex(this.nativePointer, condMutex);
    }
}
