package com.jaltatia.smbcloudsdk.bean;

/**
 * Told on the main thread when the cloud session has expired and the user must sign in again.
 */
public interface TokenExpiredHandler {
    void onTokenExpired();
}
