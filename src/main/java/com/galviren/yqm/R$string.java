package com.galviren.yqm;

/** a class representing string resources */
public final class R$string {
  public static final int app_name = 2131886133;

  /**
   * Private constructor keeps this constant holder from being instantiated.
   */
  private R$string() {}
}
