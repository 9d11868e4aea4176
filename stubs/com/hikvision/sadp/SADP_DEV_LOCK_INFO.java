/* Stand-in (stubs/) for the absent SADP SDK's password lock state (attempts and minutes left). */
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
    public byte byRetryTime;
    public byte bySurplusLockTime;
}
