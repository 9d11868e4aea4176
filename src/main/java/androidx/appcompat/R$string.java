/*
 * Declares compile-time int constants, each naming one string resource from the appcompat library:
 * action bar and menu labels, shortcut key labels, search view descriptions and share provider
 * text. The class holds no state and only groups these identifiers for lookup through the
 * platform's resource system.
 */
package androidx.appcompat;

public final class R$string {
  /**
   * The values from here through abc_toolbar_collapse_description rise by exactly one per field,
   * so declaration order matches numeric order.
   */
  public static final int abc_action_bar_home_description = 2131886094;

  public static final int abc_action_bar_up_description = 2131886095;

  public static final int abc_action_menu_overflow_description = 2131886096;

  public static final int abc_action_mode_done = 2131886097;

  public static final int abc_activity_chooser_view_see_all = 2131886098;

  public static final int abc_activitychooserview_choose_application = 2131886099;

  public static final int abc_capital_off = 2131886100;

  public static final int abc_capital_on = 2131886101;

  /**
   * The menu shortcut labels run from here to abc_prepend_shortcut_label, with one constant for
   * each key named.
   */
  public static final int abc_menu_alt_shortcut_label = 2131886102;

  public static final int abc_menu_ctrl_shortcut_label = 2131886103;

  public static final int abc_menu_delete_shortcut_label = 2131886104;

  public static final int abc_menu_enter_shortcut_label = 2131886105;

  public static final int abc_menu_function_shortcut_label = 2131886106;

  public static final int abc_menu_meta_shortcut_label = 2131886107;

  public static final int abc_menu_shift_shortcut_label = 2131886108;

  public static final int abc_menu_space_shortcut_label = 2131886109;

  public static final int abc_menu_sym_shortcut_label = 2131886110;

  public static final int abc_prepend_shortcut_label = 2131886111;

  public static final int abc_search_hint = 2131886112;

  public static final int abc_searchview_description_clear = 2131886113;

  public static final int abc_searchview_description_query = 2131886114;

  public static final int abc_searchview_description_search = 2131886115;

  public static final int abc_searchview_description_submit = 2131886116;

  public static final int abc_searchview_description_voice = 2131886117;

  public static final int abc_shareactionprovider_share_with = 2131886118;

  public static final int abc_shareactionprovider_share_with_application = 2131886119;

  public static final int abc_toolbar_collapse_description = 2131886120;

  /**
   * This value does not continue the consecutive run above, so no code should assume it is
   * adjacent to them.
   */
  public static final int search_menu_title = 2131886267;

  /**
   * The private constructor stops instantiation, leaving the class as a holder of static constants
   * only.
   */
  private R$string() {}
}
