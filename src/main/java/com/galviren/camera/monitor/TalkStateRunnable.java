/*
 * Marks an LC talk session ready when run, passing the handler, session, range and a reason tag to
 * LcMethodHandler.onTalkReady.
 */
package com.galviren.camera.monitor;

public final class TalkStateRunnable implements Runnable {
    public final TalkListener listener;
    public final LcMethodHandler.Session session;
    public final int range;
    public final int record;

    public TalkStateRunnable(TalkListener listener, LcMethodHandler.Session session, int range, int record) {
        this.record = record;
        this.listener = listener;
        this.session = session;
        this.range = range;
    }

    @Override
    public final void run() {
        // record 0 tags the call onTalkPlayReady; any other value, not just 1, tags it
        // onTalkBegan.
        switch (this.record) {
            case 0:
                LcMethodHandler.onTalkStarted(this.listener.handler, this.session, this.range, "onTalkPlayReady");
                return;
            default:
                LcMethodHandler.onTalkStarted(this.listener.handler, this.session, this.range, "onTalkBegan");
                return;
        }
    }
}
