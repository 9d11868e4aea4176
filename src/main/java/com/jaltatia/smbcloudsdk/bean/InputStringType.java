/*
 * Enumerates kinds of user-entered strings, such as passwords, names, contact fields and codes;
 * the constants carry no values, so only their identity or ordinal tells them apart.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputStringType {
    AnyTypePassword, WirelessPassword, AdminPassword, AdminNewPassword, ConfirmPassword, CloudPassword,
    AnyTypeName, EmailOrPhone, DHCPHostName, NasSecurityName, SSid, DeviceName, SecurityCode, EmailLandlineOrMobilePhoneNumber
    , UTF8, Digital, GroupName;

    private static final EnumEntries<InputStringType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InputStringType> getEntries() {
        return $ENTRIES;
    }
}
