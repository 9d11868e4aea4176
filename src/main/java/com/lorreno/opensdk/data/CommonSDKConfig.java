/*
 * Holds four SDK configuration values as a mutable bean with getters, setters and a readable
 * toString; the class is declared Cloneable and Serializable.
 */
package com.lorreno.opensdk.data;

import java.io.Serializable;

// 表示SDK通用配置的类，实现Serializable和Cloneable接口以支持序列化和克隆
public class CommonSDKConfig implements Cloneable, Serializable {
    // mts 配置
    private int link_mts2p2p;
    // 是否使用 ipv6 地址
    private int useUrlV6;
    // 自定义播放 id 列表
    private String customPlayPids = "";
    // 云播放连接类型
    private int cloudplay_conntype;


    // 获取所有字段的值

    public int getCloudplay_conntype() {
        return cloudplay_conntype;
    }

    public String getCustomPlayPids() {
        return customPlayPids;
    }

    public int getLink_mts2p2p() {
        return link_mts2p2p;
    }

    public int getUseUrlV6() {
        return useUrlV6;
    }

    // 设置所有字段的值

    public void setCloudplay_conntype(int cloudplay_conntype) {
        this.cloudplay_conntype = cloudplay_conntype;
    }

    public void setCustomPlayPids(String customPlayPids) {
        // Accepts null, which replaces the empty-string default and then prints as
        // customPlayPids='null'.
        this.customPlayPids = customPlayPids;
    }

    public void setLink_mts2p2p(int link_mts2p2p) {
        this.link_mts2p2p = link_mts2p2p;
    }

    public void setUseUrlV6(int useUrlV6) {
        this.useUrlV6 = useUrlV6;
    }


    @Override
    public String toString() {
        // customPlayPids is the only field with a non-null default, the empty string, so a fresh
        // instance prints customPlayPids='' while the three ints print 0.
        return "CommonSDKConfig{" +
                "link_mts2p2p=" + link_mts2p2p +
                ", useUrlV6=" + useUrlV6 +
                ", customPlayPids='" + customPlayPids + '\'' +
                ", cloudplay_conntype=" + cloudplay_conntype +
                '}';
    }
}
