/*
 * Compile-time constant identifiers for four string resources of the browser package; the private
 * constructor prevents instantiation.
 */
package androidx.browser;

public final class R$string {
    public static final int copy_toast_msg = 2131886160;
    public static final int fallback_menu_item_copy_link = 2131886232;
    public static final int fallback_menu_item_open_in_browser = 2131886233;
    public static final int fallback_menu_item_share_link = 2131886234;

    private R$string() {
    }
}
