/*
 * Immutable Gson model that holds a MediaEncryptConfig under the JSON key "cet", fixed at
 * construction.
 */
package com.jaltatia.smbcloudsdk;

import com.google.gson.annotations.SerializedName;

final class CetInfo {
    @SerializedName("cet")
    private final MediaEncryptConfig cetData;

    public CetInfo(MediaEncryptConfig cetData) {
        this.cetData = cetData;
    }

    public final MediaEncryptConfig getCetData() {
        return cetData;
    }
}
