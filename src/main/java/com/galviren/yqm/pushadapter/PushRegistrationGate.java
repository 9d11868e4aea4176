/*
 * Holds a registration state, starting at IDLE, and a list of waiting T values; with no methods of
 * its own, callers change state and waiters directly and must supply any locking.
 */
package com.galviren.yqm.pushadapter;

import java.util.ArrayList;

final class PushRegistrationGate<T> {
    public final ArrayList<T> waiters = new ArrayList<>();
    public State state = State.IDLE;

    public enum Action {
        START,
        WAIT,
        REGISTERED
    }

    public enum State {
        IDLE,
        REGISTERING,
        REGISTERED
    }

    public PushRegistrationGate() {
    }
}
