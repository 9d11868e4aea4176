/*
 * Lifecycle observer that copies started state into the registry's h flag: it sets the flag on
 * ON_START and clears it on ON_STOP.
 */
package lifecycle.state;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.internal.SavedStateRegistryImpl;

public final class SavedStateLifecycleObserver implements LifecycleEventObserver {

    public final SavedStateRegistryImpl registry;

    public SavedStateLifecycleObserver(SavedStateRegistryImpl registry) {
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Lifecycle.Event startEvent = Lifecycle.Event.ON_START;
        SavedStateRegistryImpl registry = this.registry;
        // Other events, such as ON_CREATE, ON_RESUME or ON_DESTROY, leave the flag as it was, so
        // it stays false after a stop until the next start.
        if (event == startEvent) {
            registry.h = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.h = false;
        }
    }
}
