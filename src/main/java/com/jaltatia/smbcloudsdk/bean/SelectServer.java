/*
 * Server choice between public and private cloud, with INVALID for neither; the constants carry no
 * value, so code compares them by identity.
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
 *
 * Default Server enum
 */
public enum SelectServer {
    PUBLIC,     //公有云
    PRIVATE,    //私有云
    INVALID;     //非法

    private static final EnumEntries<SelectServer> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SelectServer> getEntries() {
        return $ENTRIES;
    }
}
