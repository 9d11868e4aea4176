/*
 * Lifecycle observer that a ComponentActivity registers, with an integer selector fixed at
 * construction choosing which of two behaviours runs on each state change.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class b implements LifecycleEventObserver {
    public final int a;
    public final ComponentActivity b;

    public b(ComponentActivity componentActivity, int i) {
        this.a = i;
        this.b = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        final ComponentActivity this$0 = this.b;
        // Selector 0 acts only on ON_STOP, cancelling input events still pending on the decor view
        // so they are not handled after the activity stops; every other event returns at once.
        switch (this.a) {
            case 0:
                int i = ComponentActivity.a_3;
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = this$0.getWindow();
                    // peekDecorView does not create a decor view, so a window without one yields
                    // null and there is nothing to cancel.
                    View peekDecorView = window == null ? null : window.peekDecorView();
                    if (peekDecorView == null) {
                        return;
                    }
                    peekDecorView.cancelPendingInputEvents();
                    return;
                }
                return;
            default:
                // Any other selector passes the owner and event to a static method on
                // ComponentActivity.
                ComponentActivity.b(this$0, lifecycleOwner, event);
                return;
        }
    }
}
