/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.galviren.yqm.net.result;

public class LoginTimeOut {
}
