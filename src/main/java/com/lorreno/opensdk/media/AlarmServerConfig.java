package com.lorreno.opensdk.media;

/**
 * One alarm server of the account.
 */
public class AlarmServerConfig {
    public String host;
    public int port;
    public String type;
}
