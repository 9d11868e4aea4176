/*
 * Holds one device's play parameters as public fields, each with a plain getter and setter. The
 * string fields start out empty rather than null, so callers may read them without a null check
 * unless a setter stores null. Two helpers interpret the data. One checks the platform number. The
 * other finds whole entries in the ability text, treating any character that is not a letter or
 * digit as a separator. streamInfo has no default and stays null until set.
 */
package com.lorreno.opensdk.media;

/**
 * A device as the player needs it: its play parameters from the open API's device info or from a
 * play token.
 */
public class Device {
    public boolean isEncrypt;
    public int platForm;
    public int encryptMode;
    public String ability = "";
    public String salt = "";
    public String devLoginName = "";
    public String devLoginPassword = "";
    public int port;
    public int rtspPort;
    public int httpPort;
    public int p2pPort;
    public int streamPort;
    public String productId = "";
    public String deviceCatalog = "";
    /**
     * May be null: nothing here creates it.
     */
    public DeviceInfo.ResponseData.StreamInfo streamInfo;
    public boolean tlsEnable;

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.isEncrypt = encrypt;
    }

    public boolean isTlsEnable() {
        return tlsEnable;
    }

    public void setTlsEnable(boolean tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    /** Platforms 0 and 1 are the Easy4ip ones. */
    public boolean isEasy4ipDevice() {
        return platForm == 0 || platForm == 1;
    }

    /** True when the ability list holds any of the names. */
    public boolean hasOneOfAbilitys(String... names) {
        // The ability text can be null despite its empty default, because setAbility or the public
        // field may store null; a null ability matches no name. An empty names array also returns
        // false.
        if (ability == null) {
            return false;
        }
        for (String name : names) {
            if (hasAbilityEntry(name)) {
                return true;
            }
        }
        return false;
    }

    /** True when the name occurs in the ability list as a whole entry, not inside a longer one. */
    private boolean hasAbilityEntry(String name) {
        int from = 0;
        int idx;
        // indexOf finds every occurrence in turn, and each one is accepted only when both of its
        // neighbours are a boundary.
        while ((idx = ability.indexOf(name, from)) >= 0) {
            int end = idx + name.length();
            // Example: ability "PTZ,PTZV2" with name "PTZ" gives idx 0 and end 3; the ',' at 3 is
            // not a letter or digit, so the name matches. With name "V2", idx is 7, but the
            // preceding 'Z' fails startOk; the search moves on to 8, finds nothing, and returns
            // false.
            boolean startOk = idx == 0 || !Character.isLetterOrDigit(ability.charAt(idx - 1));
            boolean endOk = end == ability.length() || !Character.isLetterOrDigit(ability.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Restarts one past the hit rather than past its end, so an occurrence that overlaps
            // the rejected one is still examined.
            from = idx + 1;
        }
        return false;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }
    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }
    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }
    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
    public String getDevLoginName() {
        return devLoginName;
    }

    public void setDevLoginName(String devLoginName) {
        this.devLoginName = devLoginName;
    }
    public String getDevLoginPassword() {
        return devLoginPassword;
    }

    public void setDevLoginPassword(String devLoginPassword) {
        this.devLoginPassword = devLoginPassword;
    }
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }
    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }
    public int getP2pPort() {
        return p2pPort;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }
    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
    public String getDeviceCatalog() {
        return deviceCatalog;
    }

    public void setDeviceCatalog(String deviceCatalog) {
        this.deviceCatalog = deviceCatalog;
    }
    public DeviceInfo.ResponseData.StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setStreamInfo(DeviceInfo.ResponseData.StreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }

    @Override
    public String toString() {
        // Only the platform, the encryption flag and the ability list are printed; the ports, salt
        // and login fields are left out.
        return "Device{platForm=" + platForm + ", encrypt=" + isEncrypt + ", ability=" + ability + "}";
    }
}
