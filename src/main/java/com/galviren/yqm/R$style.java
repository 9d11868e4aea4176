/*
 * Resource IDs of the launch theme and the normal theme used afterwards.
 */
package com.galviren.yqm;

public final class R$style {
  public static final int LaunchTheme = 2131951814;

  public static final int NormalTheme = 2131951815;

  private R$style() {}
}
