/*
 * Models one page of a sub-account's devices: the total, page number and page size describe the
 * page, and each device lists its channels with their permissions.
 */
package com.common.openapi.entity;

import java.io.Serializable;
import java.util.List;

public class SubAccountDeviceData implements Serializable
{

    public static class ResponseData implements Serializable
    {
        public int total;
        public int pageNo;
        public int pageSize;
        /**
         * Package-private, unlike the paging fields, so only code in this package can read it
         * directly.
         */
        List<DeviceList> deviceLists;


        public static class DeviceList implements Serializable
        {
            public String permission; //设备权限,这个字段先返回空，分享者无该字段
            public String deviceId;

            List<ChannelList> channelLists;

        }

        public static class ChannelList implements Serializable
        {
            public String channelId;
            public String permission;   //子账号通道权限(对主账号通道权限的变化需做同步判断处理)

        }

    }
}
