package com.lorreno.opensdk.api;

import android.content.Context;

/**
 * What the open API starts with: the app context, the server host and the access token.
 */
public class InitParams {
    public final Context context;
    public final String host;
    public final String token;

    public InitParams(Context context, String host, String token) {
        this.context = context;
        this.host = host;
        this.token = token;
    }
}
