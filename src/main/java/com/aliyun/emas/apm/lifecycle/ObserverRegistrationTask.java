/*
 * Holds one add or remove request for an AppLifecycleSubject observer, so it can run inline or be
 * posted to the main looper.
 */
package com.aliyun.emas.apm.lifecycle;

public final class ObserverRegistrationTask implements Runnable {

    /**
     * AppLifecycleSubject passes 1 from addObserver and 0 from removeObserver.
     */
    public final int operation;
    public final AppLifecycleSubject subject;
    public final LifecycleObserver observer;

    public ObserverRegistrationTask(AppLifecycleSubject subject, LifecycleObserver observer, int operation) {
        this.operation = operation;
        this.subject = subject;
        this.observer = observer;
    }

	@Override
	public final void run() {
		// 0 removes the observer, any other value adds it
		switch (operation) {
            case 0:
			AppLifecycleSubject.removeObserverSafely(subject, observer);
                break;
            default:
			AppLifecycleSubject.addObserverSafely(subject, observer);
                break;
		}
	}
}
