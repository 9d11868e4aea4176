/*
 * The screen that hosts the phone-code sign-in fragments (LoginActivity).
 */
package com.galviren.yqm.ui;

public interface LoginHost {
}
