package com.jaltatia.render.frame;

/**
 * A ring of decoded frames shared by a producer (the decoder) and a consumer (the renderer).
 */
public interface TPAVFrameQueue {
    boolean advance();

    boolean advanceAfter(TPAVFrame frame);

    boolean append();

    TPAVFrame appendPos(int i);

    TPAVFrame firstFrame();

    TPAVFrame firstReadyFrame();

    long getNativePointer();

    int getSize();

    TPAVFrame lastReadyFrame();

    TPAVFrame latestConsumedFrame();

    void notifyConsumer();

    void notifyProducer();

    int numberFrames();

    boolean reset();

    void setCondMutex(long condMutex);
}
