/*
 * Callback taking (cause, value, context) that passes one captured element to a given
 * undelivered-element function, in the context supplied at call time. Unlike
 * SelectUndeliveredHandler, it checks no symbol and uses its own function rather than a channel's.
 */
package channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;

public final class UndeliveredElementHandler implements Function3 {
    public final Function1 onUndelivered;
    public final Object element;

    public UndeliveredElementHandler(Function1 onUndelivered, Object element) {
        this.onUndelivered = onUndelivered;
        this.element = element;
    }

    @Override
    public final Object invoke(Object causeArg, Object valueArg, Object contextArg) {
        Throwable cause = (Throwable) causeArg;
        CoroutineContext coroutineContext = (CoroutineContext) contextArg;
        AtomicLongFieldUpdater atomicLongFieldUpdater = BufferedChannel.d;
        // The cause and value arguments are ignored; only the context reaches the handler.
        OnUndeliveredElementKt.callUndeliveredElement(this.onUndelivered, this.element, coroutineContext);
        return Unit.INSTANCE;
    }
}
