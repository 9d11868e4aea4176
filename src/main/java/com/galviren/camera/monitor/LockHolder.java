/*
 * Stateless empty object; TplinkTokenCache holds one instance as its lock field.
 */
package com.galviren.camera.monitor;

class LockHolder {
        public LockHolder() {}
    }
