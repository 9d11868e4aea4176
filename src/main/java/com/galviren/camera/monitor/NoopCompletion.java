/*
 * TplinkAuthSession completion that ignores its outcome in every mode: onComplete returns without
 * acting, and the private onError is empty.
 */
package com.galviren.camera.monitor;

public final class NoopCompletion implements TplinkAuthSession.Completion {
    public final int mode;

    public NoopCompletion(int mode) {
        this.mode = mode;
    }

    @Override
    public void onComplete(int status, String msg) {
        if (mode == 0) {
            return;
        }
    }

    private void onError(int code, String message) {
    }
}
