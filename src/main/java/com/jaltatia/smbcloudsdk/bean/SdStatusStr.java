/*
 * Maps each of eleven SD card states to the lowercase string returned by getValue, for example
 * FULL to "full" and DATA_ERROR to "data_error".
 */
package com.jaltatia.smbcloudsdk.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
 * SD 卡状态字符串
 */
public enum SdStatusStr {
    NONE("none"), //未插入,
    UNFORMATTED("unformatted"),//未格式化,
    NORMAL("normal"), //正常,
    INSUFFICIENT("insufficient"), //空间不足,
    FORMATTING("formatting"), //格式化中,
    OFFLINE("offline"), //下线,
    ABNORMAL("abnormal"), //状态异常,
    FULL("full"), //容量满,
    MISS("miss"), //拔出,
    DATA_ERROR("data_error"), //卡损坏,
    HIBERNATION("hibernation"); //不唤醒休眠
    /**
     * Entries list built once from values() and returned by getEntries.
     */
    private static final EnumEntries<SdStatusStr> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    public final String getValue() {
        return this.value;
    }
    SdStatusStr(String str) {
        this.value = str;
    }

    public static EnumEntries<SdStatusStr> getEntries() {
        return $ENTRIES;
    }
}
