package com.lorreno.opensdk.listener;

/**
 * Events of a record download: the download's index, a code, the source type (0 device stream,
 * 99 open API) and the file path. Device stream codes: "1" receiving, "5" done, "-1" no stream,
 * "3" stream refused, "7" write failed.
 */
public abstract class LCOpenSDK_DownloadListener {
    public void onDownloadState(int index, String code, int type, String path) {
    }
}
