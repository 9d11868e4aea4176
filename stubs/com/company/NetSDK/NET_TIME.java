package com.company.NetSDK;

/**
 * NetSDK stand-in: a calendar time.
 */
public class NET_TIME {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;
}
