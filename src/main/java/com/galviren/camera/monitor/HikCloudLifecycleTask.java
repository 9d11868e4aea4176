/*
 * Kind selects the step: 0 destroys the SDK, 1 tears the plugin down, 2 cancels AP provisioning, 3
 * unbinds the network, and any other value resets the search.
 */
package com.galviren.camera.monitor;

// Lifecycle steps of the Hik cloud handler, selected by kind.
public final class HikCloudLifecycleTask implements Runnable {
    public final int kind;
    public final HikCloudMethodHandler handler;

    public HikCloudLifecycleTask(HikCloudMethodHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                handler.destroySdk(new DestroySdkCallback());
                return;
            // A call while busy is already set does nothing. Otherwise it detaches the method
            // channel, the event sink and the view factory, then hands the kind 0 destroy step and
            // both executors to runAllCleanups.
            case 1:
                if (handler.busy) {
                    return;
                }
                handler.busy = true;
                handler.methodChannel.setMethodCallHandler(null);
                handler.eventEmitter.eventSink = null;
                handler.viewFactory.handler = null;
                HikCloudMethodHandler.runAllCleanups(new HikCloudLifecycleTask(handler, 0), new IndexedRunnable(handler.singleThreadExecutor, 13), new IndexedRunnable(handler.cachedExecutor, 13));
                return;
            case 2:
                handler.cancelApProvision();
                return;
            case 3:
                handler.unbindNetwork();
                return;
            default:
                handler.resetSearch(false);
                return;
        }
    }
}
