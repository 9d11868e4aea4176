/*
 * Comparator that delegates to a Kotlin Function2 through one of two static helpers. Mode 0 uses
 * SMBCloudSDKContext.compareByFunction, and any other mode uses
 * DeviceDetailsRequest.invokeBinaryFunction.
 */
package com.jaltatia.smbcloudsdk;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final Function2 function;
    public final int mode;

    public FunctionComparator(Function2 function, int mode) {
        this.mode = mode;
        this.function = function;
    }

    @Override
    public final int compare(Object a, Object b) {

        switch (mode) {

            case 0:
                return SMBCloudSDKContext.compareByFunction(this.function, a, b);
            default:
                return DeviceDetailsRequest.invokeBinaryFunction(this.function, a, b);
        }
    }
}
