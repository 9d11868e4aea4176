/*
 * Resource ID of the launcher icon in the mipmap folders.
 */
package com.galviren.yqm;

public final class R$mipmap {
  public static final int ic_launcher = 2131689472;

  private R$mipmap() {}
}
