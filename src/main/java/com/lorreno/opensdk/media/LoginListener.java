/*
 * Routes the P2P layer's per-device events to subscribers in one shared instance. Each
 * subscription stores a pair of observer and device serial. An event is delivered only to the
 * pairs whose serial equals the event's serial.
 */
package com.lorreno.opensdk.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans the P2P login layer's device events out to the observers subscribed for that device.
 */
public final class LoginListener {
    private static final LoginListener INSTANCE = new LoginListener();

    public interface ILoginObserver {
        void onNetSDKDisconnect(String deviceSn);

        void onLoginResult(int errorCode, String deviceSn, int loginHandle);
    }

    /**
     * Each entry is {observer, deviceSn}. Subscribing the same pair twice adds two entries, so
     * that observer is called twice per event.
     */
    private final List<Object[]> observers = new ArrayList<>();

    private LoginListener() {
    }

    public static LoginListener getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(ILoginObserver observer, String deviceSn) {
        // A null observer is ignored. An observer subscribed with a null serial is never matched.
        if (observer != null) {
            observers.add(new Object[]{observer, deviceSn});
        }
    }

    public synchronized void unSubscribe(ILoginObserver observer) {
        // Removal compares observers by identity and drops that observer's entries for every
        // device.
        observers.removeIf(o -> o[0] == observer);
    }

    /**
     * Copies the matches while holding the lock, so callbacks run outside it. An observer can then
     * unsubscribe during a callback without a ConcurrentModificationException. A null deviceSn
     * returns an empty list.
     */
    private synchronized List<Object[]> of(String deviceSn) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] o : observers) {
            if (deviceSn != null && deviceSn.equals(o[1])) {
                found.add(o);
            }
        }
        return found;
    }

    public void onNetSDKDisconnect(String deviceSn) {
        for (Object[] o : of(deviceSn)) {
            ((ILoginObserver) o[0]).onNetSDKDisconnect(deviceSn);
        }
    }

    public void onLoginResult(int errorCode, String deviceSn, int loginHandle) {
        for (Object[] o : of(deviceSn)) {
            ((ILoginObserver) o[0]).onLoginResult(errorCode, deviceSn, loginHandle);
        }
    }
}
