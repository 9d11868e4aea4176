/*
 * Mutable holder with a readable label and write-only enabled and priority fields. Nothing in the
 * class assigns label.
 */
package com.jaltatia.smbcloudsdk;

public class ChannelInfo {
    private String label;
    private boolean enabled;
    private int priority;


    public String getLabel() {
        return this.label;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
