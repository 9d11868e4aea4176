/*
 * Compile-time constant identifiers for five browser-actions view resources; the private
 * constructor prevents instantiation.
 */
package androidx.browser;

public final class R$id {
    public static final int browser_actions_header_text = 2131361890;
    public static final int browser_actions_menu_item_icon = 2131361891;
    public static final int browser_actions_menu_item_text = 2131361892;
    public static final int browser_actions_menu_items = 2131361893;
    public static final int browser_actions_menu_view = 2131361894;

    private R$id() {
    }
}
