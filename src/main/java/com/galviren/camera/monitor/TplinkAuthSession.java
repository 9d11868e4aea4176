/*
 * Tracks whether a TP-Link cloud session is authenticated and makes callers wait until an attempt
 * finishes. whenAuthenticated answers at once when the session is authenticated or has no driver;
 * otherwise it queues the completion and starts authenticate. authenticate first tries a stored
 * session and then asks the driver to renew it. The outcome reaches onAuthResult either directly
 * or through a TplinkAuthResultForwarder that carries the attempt's generation. Every attempt and
 * every invalidate raises a generation counter, which lets results from older attempts be dropped.
 */
package com.galviren.camera.monitor;

import com.jaltatia.smbcloudsdk.SMBCloudSDKContext;

import java.util.ArrayList;
import java.util.Iterator;

final class TplinkAuthSession {
    public String sessionToken;
    public Driver driver;
    public long generation;
    public boolean authenticated;
    public boolean authenticating;
    /**
     * whenAuthenticated reports this value when no driver is set; invalidate resets it and each
     * accepted result overwrites it.
     */
    public int errorCode = -900001;
    public String errorMessage = "TP-Link session is closed";
    /**
     * Holds the completions waiting for the current attempt; each one is called once and then
     * removed.
     */
    public final ArrayList pendingCompletions = new ArrayList();

    public interface Completion {
        void onComplete(int code, String message);
    }

    public interface Driver {
        String loadSession();

        void renewSession(TplinkAuthResultForwarder forwarder);

        void restoreSession(String sessionJson);

        void saveSession(String sessionJson);
    }

    public TplinkAuthSession() {
    }

    public final void whenAuthenticated(Completion completion) {
        if (this.authenticated) {
            completion.onComplete(0, "");
            return;
        }
        if (this.driver == null) {
            completion.onComplete(this.errorCode, this.errorMessage);
            return;
        }
        this.pendingCompletions.add(completion);
        // Only one attempt runs at a time, so later callers just join the queue.
        if (!this.authenticating) {
            authenticate(true);
        }
    }

    public final void onAuthResult(int code, long requestGeneration, String message) {
        Iterator it;
        // Results of superseded attempts are ignored.
        if (requestGeneration == this.generation && this.authenticating) {
            this.authenticating = false;
            this.authenticated = code == 0;
            this.errorCode = code;
            this.errorMessage = message;
            if (!this.authenticated) {
                // On failure, in-flight SDK requests are cancelled, but the driver stays set so a
                // later whenAuthenticated can start a new attempt.
                closeDriver();
            }
            // The queue is copied and cleared before the callbacks run, so a completion that calls
            // whenAuthenticated again queues into a fresh list and can start another attempt.
            ArrayList completions = new ArrayList(this.pendingCompletions);
            this.pendingCompletions.clear();
            it = completions.iterator();
            while (it.hasNext()) {
                ((Completion) it.next()).onComplete(code, message);
            }
        }
    }

    public final void invalidate() {
        // Raising generation makes the result of any attempt still in flight fail the check in
        // onAuthResult; for example, an attempt started at generation 5 is ignored once invalidate
        // makes it 6.
        this.generation++;
        this.authenticated = false;
        this.authenticating = false;
        closeDriver();
        this.driver = null;
        this.sessionToken = null;
        this.errorCode = -900001;
        this.errorMessage = "TP-Link session was replaced or closed";
        ArrayList completions = new ArrayList(this.pendingCompletions);
        this.pendingCompletions.clear();
        Iterator it = completions.iterator();
        while (it.hasNext()) {
            ((Completion) it.next()).onComplete(this.errorCode, this.errorMessage);
        }
    }

    public final void closeDriver() {
        Driver driver = this.driver;
        if (driver != null) {
            try {
                // Treats the driver as a TplinkDriverCallback, and any RuntimeException from the
                // cast or the cancel is swallowed.
                SMBCloudSDKContext.INSTANCE.cancelRequests(((TplinkDriverCallback) driver).coroutineScope);
            } catch (RuntimeException e) {
            }
        }
    }

    public final void authenticate(boolean tryStoredToken) {
        this.authenticating = true;
        long requestGeneration = this.generation + 1;
        this.generation = requestGeneration;
        Driver driver = this.driver;
        if (tryStoredToken) {
            try {
                // A non-null stored session is restored and counted as a success synchronously,
                // with no renew call.
                String token = driver.loadSession();
                if (token != null) {
                    driver.restoreSession(token);
                    onAuthResult(0, requestGeneration, "");
                    return;
                }
            } catch (RuntimeException e) {
                // If the stored session fails, execution falls through to renewSession.
                closeDriver();
            }
        }
        try {
            driver.renewSession(new TplinkAuthResultForwarder(this, requestGeneration, driver));
        } catch (RuntimeException e) {
            // A renew call that throws is reported as code -1 for the same generation, so waiting
            // completions still get an answer.
            onAuthResult(-1, requestGeneration, "TP-Link authentication failed");
        }
    }

    /**
     * Returns true only for the nine listed codes.
     */
    public static boolean isAuthError(int code) {
        return code == -20651 || code == -20652 || code == -20812 || code == -52401 || code == -55958 || code == -80731 || code == -81700 || code == -81701 || code == -82402;
    }
}
