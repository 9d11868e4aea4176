/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.galviren.yqm.net.result;

public class DeviceTokenResult {
}
