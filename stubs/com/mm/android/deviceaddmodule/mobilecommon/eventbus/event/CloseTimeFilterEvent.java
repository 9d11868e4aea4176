/*
 * Stand-in (stubs/) for the device-add module's event that ends a running TimeFilterService.
 */
package com.mm.android.deviceaddmodule.mobilecommon.eventbus.event;

public class CloseTimeFilterEvent {
}
