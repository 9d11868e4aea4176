package com.galviren.camera.monitor;

// Lifecycle steps of the Hik cloud handler, selected by kind.
public final class HikCloudLifecycleTask implements Runnable {
    public final int kind;
    public final HikCloudMethodHandler handler;

    public HikCloudLifecycleTask(HikCloudMethodHandler hikCloudMethodHandler, int i) {
        this.kind = i;
        this.handler = hikCloudMethodHandler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 destroys the SDK. It is also the first cleanup step of kind 1.
            case 0:
                HikCloudMethodHandler hikCloudMethodHandler = this.handler;
                hikCloudMethodHandler.destroySdk(new DestroySdkCallback());
                return;
            case 1:
                HikCloudMethodHandler hikCloudMethodHandler2 = this.handler;
                // busy makes teardown run once, and it also stops queued download tasks from
                // starting.
                if (hikCloudMethodHandler2.busy) {
                    return;
                }
                hikCloudMethodHandler2.busy = true;
                // The method channel, event sink and view listener are detached before the
                // cleanups, so Flutter gets no calls or events during shutdown.
                hikCloudMethodHandler2.methodChannel.setMethodCallHandler(null);
                hikCloudMethodHandler2.eventEmitter.eventSink = null;
                hikCloudMethodHandler2.viewFactory.handler = null;
                HikCloudMethodHandler.runAllCleanups(new HikCloudLifecycleTask(hikCloudMethodHandler2, 0), new IndexedRunnable(hikCloudMethodHandler2.singleThreadExecutor, 13), new IndexedRunnable(hikCloudMethodHandler2.cachedExecutor, 13));
                return;
            case 2:
                HikCloudMethodHandler hikCloudMethodHandler3 = this.handler;
                hikCloudMethodHandler3.cancelApProvision();
                return;
            case 3:
                HikCloudMethodHandler hikCloudMethodHandler4 = this.handler;
                hikCloudMethodHandler4.unbindNetwork();
                return;
            // Every kind above 3 resets the search with false.
            default:
                HikCloudMethodHandler hikCloudMethodHandler5 = this.handler;
                hikCloudMethodHandler5.resetSearch(false);
                return;
        }
    }
}
