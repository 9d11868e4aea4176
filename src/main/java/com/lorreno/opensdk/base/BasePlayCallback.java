package com.lorreno.opensdk.base;

/**
 * Common ground of the play listeners a BasePlayProxy reports to.
 */
public interface BasePlayCallback {
}
