/*
 * Runnable that stops a HandlerThread: kind 0 quits it and waits up to one second for it to end,
 * and any other kind only quits it.
 */
package camera;

import android.os.HandlerThread;

public final class HandlerThreadQuitter implements Runnable {
    public final int kind;
    public final HandlerThread thread;

    public HandlerThreadQuitter(HandlerThread handlerThread, int kind) {
        this.kind = kind;
        this.thread = handlerThread;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    HandlerThread handlerThread = this.thread;
                    handlerThread.quit();
                    // The wait is bounded so the caller is never blocked past one second.
                    handlerThread.join(1000);
                    return;
                default:
                    this.thread.quit();
                    return;
            }
        } catch (Throwable thrown) {
            // Lets a checked InterruptedException from join escape run, which cannot declare it.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
