package com.galviren.camera.monitor;

/**
 * Runs the Oblatix plugin detach cleanup or the SDK release step selected by action. 按 action 执行 Oblatix 插件断开清理或 SDK 释放步骤。
 */
public final class OblatixCleanupTask implements Runnable {
    public final int action;
    public final OblatixMethodHandler handler;

    /**
     * Creates a cleanup task for the given handler and action. 为指定处理器和动作创建清理任务。
     */
    public OblatixCleanupTask(OblatixMethodHandler handler, int action) {
        this.action = action;
        this.handler = handler;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                if (handler.destroyed) {
                    return;
                }
                handler.destroyed = true;
                handler.channel.setMethodCallHandler(null);
                handler.eventEmitter.sink = null;
                OblatixVideoViewFactory viewFactory = handler.viewFactory;
                viewFactory.playerHolder = null;
                viewFactory.surfaceHolder = null;
                Runnable releaseRunnable = new OblatixCleanupTask(handler, 1);
                Runnable clientExecutorRunnable = new IndexedRunnable(handler.executor, 13);
                Runnable storageExecutorRunnable = new IndexedRunnable(handler.storageExecutor, 13);
                OblatixMethodHandler.runCleanupAll(
                        releaseRunnable,
                        clientExecutorRunnable,
                        storageExecutorRunnable
                );
                return;
            case 1:
            default:
                handler.destroySdk(new OblatixIgnoredResult());
                return;
        }
    }
}
