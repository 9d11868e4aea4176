package com.galviren.yqm.tools;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

/**
 * Signs the account in to the TP-Link cloud SDK (the main screen starts it on a thread of its
 * own when the account has a cloud credential); AppConfig.cloudLoggedIn tells whether it worked.
 */
public final class LoginRunnable implements Runnable {
    public final CoroutineScope scope;
    public final String account;
    public final String credential;

    public LoginRunnable(CoroutineScope scope, String account, String credential) {
        this.scope = scope;
        this.account = account;
        this.credential = credential;
    }

    @Override
    public void run() {
        SMBCloudSDKContext.INSTANCE.cloudReqPublicLogin(scope, false, account, credential, response -> {
            AppConfig.cloudLoggedIn = response.getErrorCode() == 0;
            LogUtils.log("cloud login: " + response.getErrorCode());
            return Unit.INSTANCE;
        });
    }
}
