/*
 * Resource IDs of the file paths and network security config XML files.
 */
package com.galviren.yqm;

public final class R$xml {
  public static final int file_paths = 2132082688;

  public static final int network_security_config = 2132082692;

  private R$xml() {}
}
