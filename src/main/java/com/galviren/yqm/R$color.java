/*
 * Resource ID of the app's background color, referenced by name from code.
 */
package com.galviren.yqm;

public final class R$color {
  public static final int ic_yqm_background = 2131099751;
  private R$color() {}
}
