/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.galviren.yqm.net.result;

public class Back {
}
