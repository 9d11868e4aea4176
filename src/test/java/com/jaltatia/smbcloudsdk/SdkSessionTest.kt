/*
 * Tests SMBCloudSDKContext sign-in: the SelectServer and userName that public and private logins
 * leave, the message looked up for an error code, and what an expired token does. Public login
 * goes through the base class helper, while private login is called directly and read after
 * idle(). The expiry test counts TokenExpiredHandler calls while pass() moves looper time forward.
 */
package com.jaltatia.smbcloudsdk

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse
import com.jaltatia.smbcloudsdk.bean.SelectServer
import com.jaltatia.smbcloudsdk.bean.TokenExpiredHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in and the session it opens: who is signed in where, and what a refused or expired session reports. */
@RunWith(RobolectricTestRunner::class)
class SdkSessionTest : SdkTestBase() {

    @Test
    fun publicSignInOpensThePublicSessionAndAWrongPasswordReportsTheCloudsError() {
        val wrong = publicLogin("nope")
        // A refused sign-in leaves no session open.
        assertEquals(SelectServer.INVALID, SMBCloudSDKContext.getSelectServer())
        assertNotEquals(0, wrong)
        // The app shows the SDK's message for the code.
        assertEquals("账号或密码错误", SMBCloudSDKContext.getErrorCodeMessage(wrong))

        assertEquals(0, publicLogin())
        assertEquals(SelectServer.PUBLIC, SMBCloudSDKContext.getSelectServer())
        // The public account name is the e-mail address as given.
        assertEquals("owner@example.com", SMBCloudSDKContext.userName)
    }

    @Test
    fun privateSignInKeysTheAccountByServer() {
        var response: SMBCloudSDKPrivateLoginResponse? = null
        SMBCloudSDKContext.cloudReqPrivateLogin(scope, "127.0.0.1", 8888, " admin ", "Admin#2024") { response = it }
        idle()
        assertEquals(0, response!!.errorCode)
        assertTrue(response!!.token.isNotEmpty())
        assertEquals(SelectServer.PRIVATE, SMBCloudSDKContext.getSelectServer())
        assertEquals("127.0.0.1_8888_admin", SMBCloudSDKContext.userName)
        // A V2 private server takes pass-through requests without the V1 form.
        assertEquals(false, SMBCloudSDKContext.isInterfaceVersionSupportV1())
    }

    @Test
    fun anExpiredTokenEndsTheSessionAndTellsTheHandlerOncePerMinute() {
        var told = 0
        SMBCloudSDKContext.setTokenExpiredHandler(object : TokenExpiredHandler {
            override fun onTokenExpired() {
                told++
            }
        })
        assertEquals(0, publicLogin())
        // Tokens are expired after sign-in, so the next request is the first refusal.
        SMBCloudStandIn.expireTokens()

        var code = 0
        SMBCloudSDKContext.cloudReqGetDeviceDetails(scope, "DEV-IPC-0001") { code = it.first }
        idle()
        assertEquals(SMBCloudStandIn.EC_TOKEN_EXPIRED, code)
        assertEquals(1, told)
        // The refusal also ends the session.
        assertEquals(SelectServer.INVALID, SMBCloudSDKContext.getSelectServer())
        assertEquals("用户重新登陆", SMBCloudSDKContext.getErrorCodeMessage(code))

        // A second refusal within the minute is not told again; one after it is.
        SMBCloudSDKContext.cloudReqGetDeviceDetails(scope, "DEV-IPC-0001") { code = it.first }
        pass(30_000)
        assertEquals(1, told)
        // 30 s plus 31 s puts the third request 61 s after the first report, past the minute, so
        // the handler is told again.
        pass(31_000)
        SMBCloudSDKContext.cloudReqGetDeviceDetails(scope, "DEV-IPC-0001") { code = it.first }
        idle()
        assertEquals(2, told)
    }
}
