/*
 * Executor adapter whose selector decides where a runnable goes: through a UseCaseThreads
 * executor, onto an Android Handler, or to ParsingReader together with a Metadata.
 */
package androidx.camera.camera2.impl;

import android.os.Handler;

import java.util.concurrent.Executor;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParsingReader;

import androidx.camera.camera2.impl.ExecutorTask;

public final class s_2 implements Executor {
    public final int a;
    public final Object b;

    public s_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(final Runnable runnable) {
        switch (this.a) {
            case 0:
                UseCaseThreads useCaseThreads = (UseCaseThreads) this.b;
                // Selector 0 wraps the runnable in an ExecutorTask built with the threads object
                // and code 29, then submits it to executor c.
                useCaseThreads.c.execute(new ExecutorTask(useCaseThreads, 29, runnable));
                return;
            case 1:
                ((Handler) this.b).post(runnable);
                return;
            default:
                ParsingReader.a((Metadata) this.b, runnable);
                return;
        }
    }
}
