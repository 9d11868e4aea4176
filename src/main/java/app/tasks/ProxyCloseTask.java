/*
 * Runnable that calls e on a SafeCloseImageReaderProxy, with an integer mode deciding whether a
 * null proxy is tolerated.
 */
package app.tasks;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class ProxyCloseTask implements Runnable {

    public final int mode;

    public final SafeCloseImageReaderProxy proxy;

    public ProxyCloseTask(SafeCloseImageReaderProxy proxy, int i) {
        this.mode = i;
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        // Mode 0 calls e directly, so a null proxy throws NullPointerException; every other mode
        // checks for null and then does nothing.
        switch (this.mode) {
            case 0:
                this.proxy.e();
                return;
            case 1:
                SafeCloseImageReaderProxy safeCloseImageReaderProxy = this.proxy;
                if (safeCloseImageReaderProxy != null) {
                    safeCloseImageReaderProxy.e();
                    return;
                }
                return;
            default:
                SafeCloseImageReaderProxy safeCloseImageReaderProxy2 = this.proxy;
                if (safeCloseImageReaderProxy2 != null) {
                    safeCloseImageReaderProxy2.e();
                    return;
                }
                return;
        }
    }
}
