/*
 * Declares no fields or methods; instances carry only what Object provides.
 */
package com.galviren.yqm.net.result;

public class DesistLoad {
}
