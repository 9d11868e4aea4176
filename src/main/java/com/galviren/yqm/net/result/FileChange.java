/*
 * Pairs a source file string with a new file string; the no-arg constructor leaves both null until
 * their setters are called.
 */
package com.galviren.yqm.net.result;

public class FileChange {
  private String sourceFile;
  private String newFile;

  public FileChange(String sourceFile, String newFile) {
    this.sourceFile = sourceFile;
    this.newFile = newFile;
  }

  public FileChange() {

  }

  public String getNewFile() {
    return newFile;
  }

  public String getSourceFile() {
    return sourceFile;
  }

  public void setNewFile(String newFile) {
    this.newFile = newFile;
  }

  public void setSourceFile(String sourceFile) {
    this.sourceFile = sourceFile;
  }
}
