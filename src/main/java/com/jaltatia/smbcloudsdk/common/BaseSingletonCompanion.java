/*
 * Lazily creates, caches and discards one instance of T per companion. Subclasses supply
 * constructInstance and may override onClearInstance. Creation and clearing both lock on the
 * companion, so they never overlap.
 */
package com.jaltatia.smbcloudsdk.common;

public abstract class BaseSingletonCompanion<T> {

    /**
     * volatile so that the unlocked read in getInstance sees a fully published instance.
     */
    private volatile T _instance;

    public abstract T constructInstance();

    /**
     * 获取 instance，懒加载创建
     */
    public final T getInstance() {
        T value = _instance;
        if (value != null) {
            return value;
        }
        // Checks the field again under the lock, because another thread may have created the
        // instance after the first read.
        synchronized (this) {
            T value2 = _instance;
            if (value2 == null) {
                // Runs only under the lock and only while nothing is cached; if it throws, nothing
                // is stored and the next call tries again.
                value2 = constructInstance();
                _instance = value2;
            }
            return value2;
        }
    }

    /**
     * Only a snapshot; another thread may create or clear the instance right after this returns.
     */
    public final boolean isInit() {
        return _instance != null;
    }

    /**
     * 清除 instance，后续可再调用 getInstance()
     */
    public final void clearInstance() {
        if (_instance == null) return;
        synchronized (this) {
            T value = _instance;
            if (value != null) {
                // Runs under the lock, but threads on the unlocked path of getInstance can still
                // get the old instance until the next line clears it.
                onClearInstance(value);
            }
            _instance = null;
        }
    }

    public void onClearInstance(T instance) {
    }
}
