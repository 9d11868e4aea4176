/*
 * An empty class with no fields or methods, so instances carry only their type.
 */
package com.galviren.yqm.net.result;

public class Location {
}
