/*
 * Mutable pair of booleans. VideoOutManager builds one from horizontal and vertical mirror flags.
 */
package com.jaltatia.smbcloudsdk;

public class FlagState {
    public boolean primary;
    public boolean secondary;

    public FlagState(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public FlagState() {
        primary = false;
        secondary = false;
    }

    /**
     * Copies both flags from other and reports whether either differed. For example, (false, true)
     * updated from (false, false) returns true. other must be non-null.
     */
    public boolean updateFrom(FlagState other) {
        boolean changed = primary != other.primary ||
                secondary != other.secondary;

        primary = other.primary;
        secondary = other.secondary;

        return changed;
    }
}
