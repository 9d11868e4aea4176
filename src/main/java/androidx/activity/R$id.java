/*
 * Holds resource identifier constants for the activity package, assigned once in the static
 * initializer.
 */
package androidx.activity;

public final class R$id {
    public static final int report_drawn;
    public static final int view_tree_on_back_pressed_dispatcher_owner;

    private R$id() {
    }

    static {
        report_drawn = 2131362087;
        view_tree_on_back_pressed_dispatcher_owner = 2131362206;
    }
}
