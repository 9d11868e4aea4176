/*
 * Executor whose type is fixed at construction: type 0 runs each command inline on the caller's
 * thread, type 1 forwards it to an executor reached from ArchTaskExecutor.a(), and any other type
 * drops the command unrun.
 */
package app.profile;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class TaskExecutor implements Executor {

    public final int type;

    public TaskExecutor(int type) {
        this.type = type;
    }

    private void submit(Runnable runnable) {

    }

    @Override
    public void execute(Runnable command) {
        switch (type) {
            case 0: {
                command.run();
                break;
            }
            case 1: {
                ArchTaskExecutor instance = ArchTaskExecutor.a();
                Executor io = instance.a.b;
                io.execute(command);
                break;
            }
        }
    }
}
