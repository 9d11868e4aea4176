/*
 * Callback taking (cause, value, context) that hands a captured element to its channel's
 * onUndeliveredElement handler, using the select's context rather than the one passed in. The
 * cause and value arguments are not used, and the call always returns Unit.
 */
package channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.selects.SelectImplementation;
import kotlinx.coroutines.selects.SelectInstance;

public final class SelectUndeliveredHandler implements Function3 {
    public final Object element;
    public final BufferedChannel channel;
    public final SelectInstance select;

    public SelectUndeliveredHandler(Object element, BufferedChannel channel, SelectInstance select) {
        this.element = element;
        this.channel = channel;
        this.select = select;
    }

    @Override
    public final Object invoke(Object causeArg, Object valueArg, Object contextArg) {
        Throwable cause = (Throwable) causeArg;
        CoroutineContext coroutineContext = (CoroutineContext) contextArg;
        AtomicLongFieldUpdater atomicLongFieldUpdater = BufferedChannel.d;
        Symbol symbol = BufferedChannelKt.l;
        Object currentElement = this.element;
        // Only an element other than BufferedChannelKt.l is passed on; for that symbol nothing is
        // called.
        if (currentElement != symbol) {
            // The context is taken from the select, so this cast requires the SelectInstance to be
            // a SelectImplementation.
            OnUndeliveredElementKt.callUndeliveredElement(this.channel.onUndeliveredElement, currentElement, ((SelectImplementation) this.select).context);
        }
        return Unit.INSTANCE;
    }
}
