/* Stand-in (stubs/) for the absent EZ SDK's storage state: 0 normal, 1 error, 2 unformatted, 3 formatting. */
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private final int index;
    private final String name;
    private final int status;

    public EZStorageStatus(int index, String name, int status) {
        this.index = index;
        this.name = name;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /** Percent done while formatting; the virtual cloud formats at once. */
    public int getFormatRate() {
        return status == 3 ? 0 : 100;
    }

    public int getStatus() {
        return status;
    }
}
