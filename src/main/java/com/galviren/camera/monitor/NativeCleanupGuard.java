package com.galviren.camera.monitor;

/**
 * Runs cleanup steps without letting their failures propagate.
 */
abstract class NativeCleanupGuard {

    /**
     * Runs the task and returns its failure, or null if it completed.
     */
    public static Throwable runSafely(Runnable task) {
        // Throwable is caught so a failing step, even an Error, cannot stop the steps after it.
        try {
            task.run();
            return null;
        } catch (Throwable error) {
            return error;
        }
    }
}
