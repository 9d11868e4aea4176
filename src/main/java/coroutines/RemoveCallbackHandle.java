/*
 * Disposable handle that cancels a runnable posted to a HandlerContext's Android Handler.
 */
package coroutines;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class RemoveCallbackHandle implements DisposableHandle {
    public final HandlerContext context;
    public final Runnable task;

    public RemoveCallbackHandle(HandlerContext handlerContext, Runnable runnable) {
        this.context = handlerContext;
        this.task = runnable;
    }

    @Override
    public final void dispose() {
        // Removes pending posts of this task only; a run already under way is not stopped.
        this.context.handler.removeCallbacks(this.task);
    }
}
