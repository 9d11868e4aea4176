/* Stand-in (stubs/) for the absent SADP SDK's new verification code with the admin password. */
package com.hikvision.sadp;

public class SADP_VERIFICATION_CODE_INFO {
    public int dwSize;
    public byte[] szVerificationCode = new byte[16];
    public byte[] szPassword = new byte[16];
}
