/*
 * Resource IDs of the launch background and the splash logo drawables.
 */
package com.galviren.yqm;

public final class R$drawable {
  public static final int launch_background = 2131230921;

  public static final int splash_logo = 2131231053;

  private R$drawable() {}
}
