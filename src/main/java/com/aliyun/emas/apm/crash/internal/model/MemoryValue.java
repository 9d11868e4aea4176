/*
 * Holds one immutable snapshot of fifteen int memory figures and two strings, as a value object
 * that compares, hashes and prints field by field. Instances come only from the nested Builder,
 * because the constructor is private. The Builder records each int setter in a bit mask, and
 * build() either creates the value or throws, naming every int that was never set. The two strings
 * carry no bit.
 */
package com.aliyun.emas.apm.crash.internal.model;

/**
 * Final, and every field is final and assigned once in the constructor, so a built value never
 * changes after build() returns.
 */
final class MemoryValue extends CrashAnalysisReport.Session.Event.Memory
{
    private final int dalvikPrivateDirty;
    private final int dalvikPss;
    private final int dalvikSharedDirty;
    private final int nativePrivateDirty;
    private final int nativePss;
    private final int nativeSharedDirty;
    private final int otherPrivateDirty;
    private final int otherPss;
    private final int otherSharedDirty;
    private final String memoryStat;
    private final int totalSwappablePss;
    private final int totalSharedDirty;
    private final int totalSharedClean;
    private final int totalPss;
    private final int totalPrivateDirty;
    private final int totalPrivateClean;
    private final String memInfoJson;
    

    /**
     * Accepts any Memory implementation, not only MemoryValue, and reads the other side through
     * its getters, so two different subclasses holding the same seventeen values compare equal.
     * Both strings are compared null-safely: two nulls match, but a null never matches a non-null
     * string.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CrashAnalysisReport.Session.Event.Memory) {
            CrashAnalysisReport.Session.Event.Memory memory = (CrashAnalysisReport.Session.Event.Memory)o;
            return this.dalvikPrivateDirty == memory.getDalvikPrivateDirty() && this.dalvikPss == memory.getDalvikPss() && this.dalvikSharedDirty == memory.getDalvikSharedDirty() && this.nativePrivateDirty == memory.getNativePrivateDirty() && this.nativePss == memory.getNativePss() && this.nativeSharedDirty == memory.getNativeSharedDirty() && this.otherPrivateDirty == memory.getOtherPrivateDirty() && this.otherPss == memory.getOtherPss() && this.otherSharedDirty == memory.getOtherSharedDirty() && ((this.memoryStat == null) ? (memory.getMemoryStat() == null) : this.memoryStat.equals(memory.getMemoryStat())) && this.totalSwappablePss == memory.getTotalSwappablePss() && this.totalSharedDirty == memory.getTotalSharedDirty() && this.totalSharedClean == memory.getTotalSharedClean() && this.totalPss == memory.getTotalPss() && this.totalPrivateDirty == memory.getTotalPrivateDirty() && this.totalPrivateClean == memory.getTotalPrivateClean() && ((this.memInfoJson == null) ? (memory.getMemInfoJson() == null) : this.memInfoJson.equals(memory.getMemInfoJson()));
        }
        return false;
    }
    
    public int getDalvikPrivateDirty() {
        return this.dalvikPrivateDirty;
    }
    
    public int getDalvikPss() {
        return this.dalvikPss;
    }
    
    public int getDalvikSharedDirty() {
        return this.dalvikSharedDirty;
    }
    
    public String getMemInfoJson() {
        return this.memInfoJson;
    }
    
    public String getMemoryStat() {
        return this.memoryStat;
    }
    
    public int getNativePrivateDirty() {
        return this.nativePrivateDirty;
    }
    
    public int getNativePss() {
        return this.nativePss;
    }
    
    public int getNativeSharedDirty() {
        return this.nativeSharedDirty;
    }
    
    public int getOtherPrivateDirty() {
        return this.otherPrivateDirty;
    }
    
    public int getOtherPss() {
        return this.otherPss;
    }
    
    public int getOtherSharedDirty() {
        return this.otherSharedDirty;
    }
    
    public int getTotalPrivateClean() {
        return this.totalPrivateClean;
    }
    
    public int getTotalPrivateDirty() {
        return this.totalPrivateDirty;
    }
    
    public int getTotalPss() {
        return this.totalPss;
    }
    
    public int getTotalSharedClean() {
        return this.totalSharedClean;
    }
    
    public int getTotalSharedDirty() {
        return this.totalSharedDirty;
    }
    
    public int getTotalSwappablePss() {
        return this.totalSwappablePss;
    }
    
    /**
     * Folds the fields in the same order that equals compares them. Each step XORs the next value
     * into the running hash and then multiplies by 1000003, so equal values always give equal
     * hashes. Overflow in the multiplications wraps under Java int arithmetic.
     */
    public int hashCode() {
        // The first field is XORed with the constant 0xF4243 before the first multiplication. Each
        // later int is XORed in before the next one, so swapping two field values generally
        // changes the result.
        final int n = (((((((((this.dalvikPrivateDirty ^ 0xF4243) * 1000003 ^ this.dalvikPss) * 1000003 ^ this.dalvikSharedDirty) * 1000003 ^ this.nativePrivateDirty) * 1000003 ^ this.nativePss) * 1000003 ^ this.nativeSharedDirty) * 1000003 ^ this.otherPrivateDirty) * 1000003 ^ this.otherPss) * 1000003 ^ this.otherSharedDirty) * 1000003;
        int hashCode = 0;
        int hashCode2;
        // A null memoryStat contributes 0, in line with equals treating two nulls as equal.
        if (this.memoryStat == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = this.memoryStat.hashCode();
        }
        final int n2 = (((((((n ^ hashCode2) * 1000003 ^ this.totalSwappablePss) * 1000003 ^ this.totalSharedDirty) * 1000003 ^ this.totalSharedClean) * 1000003 ^ this.totalPss) * 1000003 ^ this.totalPrivateDirty) * 1000003 ^ this.totalPrivateClean) * 1000003;
        // memInfoJson gets the same null rule: hashCode stays 0 from its initialiser when the
        // string is null.
        if (this.memInfoJson != null) {
            hashCode = this.memInfoJson.hashCode();
        }
        return n2 ^ hashCode;
    }
    
    /**
     * Lists every field by name in declaration order. A null string prints as the word null.
     */
    public String toString() {
        return "Memory{dalvikPrivateDirty=" + this.dalvikPrivateDirty + ", dalvikPss=" + this.dalvikPss + ", dalvikSharedDirty=" + this.dalvikSharedDirty + ", nativePrivateDirty=" + this.nativePrivateDirty + ", nativePss=" + this.nativePss + ", nativeSharedDirty=" + this.nativeSharedDirty + ", otherPrivateDirty=" + this.otherPrivateDirty + ", otherPss=" + this.otherPss + ", otherSharedDirty=" + this.otherSharedDirty + ", memoryStat=" + this.memoryStat + ", totalSwappablePss=" + this.totalSwappablePss + ", totalSharedDirty=" + this.totalSharedDirty + ", totalSharedClean=" + this.totalSharedClean + ", totalPss=" + this.totalPss + ", totalPrivateDirty=" + this.totalPrivateDirty + ", totalPrivateClean=" + this.totalPrivateClean + ", memInfoJson=" + this.memInfoJson + "}";
    }
    
    /**
     * Private, so the Builder below is the only way to create an instance. The Builder calls this
     * only after checking every required bit. Arguments are stored as given, with no check of
     * range or sign.
     */
    private MemoryValue(final int dalvikPrivateDirty, final int dalvikPss, final int dalvikSharedDirty, final int nativePrivateDirty, final int nativePss, final int nativeSharedDirty, final int otherPrivateDirty, final int otherPss, final int otherSharedDirty, final String memoryStat, final int totalSwappablePss, final int totalSharedDirty, final int totalSharedClean, final int totalPss, final int totalPrivateDirty, final int totalPrivateClean, final String memInfoJson) {
        this.dalvikPrivateDirty = dalvikPrivateDirty;
        this.dalvikPss = dalvikPss;
        this.dalvikSharedDirty = dalvikSharedDirty;
        this.nativePrivateDirty = nativePrivateDirty;
        this.nativePss = nativePss;
        this.nativeSharedDirty = nativeSharedDirty;
        this.otherPrivateDirty = otherPrivateDirty;
        this.otherPss = otherPss;
        this.otherSharedDirty = otherSharedDirty;
        this.memoryStat = memoryStat;
        this.totalSwappablePss = totalSwappablePss;
        this.totalSharedDirty = totalSharedDirty;
        this.totalSharedClean = totalSharedClean;
        this.totalPss = totalPss;
        this.totalPrivateDirty = totalPrivateDirty;
        this.totalPrivateClean = totalPrivateClean;
        this.memInfoJson = memInfoJson;
    }
    
    /**
     * A mutable, unsynchronized builder meant to be filled through chained setters and then built.
     * build() clears neither the fields nor the mask, so calling it again returns another equal
     * value. A setter called twice keeps its last value.
     */
    public static final class Builder extends CrashAnalysisReport.Session.Event.Memory.Builder
    {
        private int dalvikPrivateDirty;
        private int dalvikPss;
        private int dalvikSharedDirty;
        private int nativePrivateDirty;
        private int nativePss;
        private int nativeSharedDirty;
        private int otherPrivateDirty;
        private int otherPss;
        private int otherSharedDirty;
        private String memoryStat;
        private int totalSwappablePss;
        private int totalSharedDirty;
        private int totalSharedClean;
        private int totalPss;
        private int totalPrivateDirty;
        private int totalPrivateClean;
        private String memInfoJson;
        // One bit per required property; all 15 set equals Short.MAX_VALUE.
        private short setMask;
        
        /**
         * Builds only when all fifteen required bits are set. Otherwise it collects the name of
         * each unset property, in bit order, and throws IllegalStateException.
         */
        public CrashAnalysisReport.Session.Event.Memory build() {
            if (this.setMask == Short.MAX_VALUE) {
                return new MemoryValue(this.dalvikPrivateDirty, this.dalvikPss, this.dalvikSharedDirty, this.nativePrivateDirty, this.nativePss, this.nativeSharedDirty, this.otherPrivateDirty, this.otherPss, this.otherSharedDirty, this.memoryStat, this.totalSwappablePss, this.totalSharedDirty, this.totalSharedClean, this.totalPss, this.totalPrivateDirty, this.totalPrivateClean, this.memInfoJson);
            }
            // Example: if only setDalvikPss and setTotalPss were called, setMask is 0x1002. Every
            // other required name is then appended with a leading space, so the message begins
            // "Missing required properties: dalvikPrivateDirty dalvikSharedDirty".
            final StringBuilder sb = new StringBuilder();
            if ((this.setMask & 0x1) == 0x0) {
                sb.append(" dalvikPrivateDirty");
            }
            if ((this.setMask & 0x2) == 0x0) {
                sb.append(" dalvikPss");
            }
            if ((this.setMask & 0x4) == 0x0) {
                sb.append(" dalvikSharedDirty");
            }
            if ((this.setMask & 0x8) == 0x0) {
                sb.append(" nativePrivateDirty");
            }
            if ((this.setMask & 0x10) == 0x0) {
                sb.append(" nativePss");
            }
            if ((this.setMask & 0x20) == 0x0) {
                sb.append(" nativeSharedDirty");
            }
            if ((this.setMask & 0x40) == 0x0) {
                sb.append(" otherPrivateDirty");
            }
            if ((this.setMask & 0x80) == 0x0) {
                sb.append(" otherPss");
            }
            if ((this.setMask & 0x100) == 0x0) {
                sb.append(" otherSharedDirty");
            }
            if ((this.setMask & 0x200) == 0x0) {
                sb.append(" totalSwappablePss");
            }
            if ((this.setMask & 0x400) == 0x0) {
                sb.append(" totalSharedDirty");
            }
            if ((this.setMask & 0x800) == 0x0) {
                sb.append(" totalSharedClean");
            }
            if ((this.setMask & 0x1000) == 0x0) {
                sb.append(" totalPss");
            }
            if ((this.setMask & 0x2000) == 0x0) {
                sb.append(" totalPrivateDirty");
            }
            if ((this.setMask & 0x4000) == 0x0) {
                sb.append(" totalPrivateClean");
            }
            throw new IllegalStateException("Missing required properties:" + sb);
        }
        
        /**
         * Each int setter stores its value and ORs in its own bit. The bit is set even when the
         * value is zero, so zero counts as supplied.
         */
        public CrashAnalysisReport.Session.Event.Memory.Builder setDalvikPrivateDirty(final int dalvikPrivateDirty) {
            this.dalvikPrivateDirty = dalvikPrivateDirty;
            this.setMask |= 0x1;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setDalvikPss(final int dalvikPss) {
            this.dalvikPss = dalvikPss;
            this.setMask |= 0x2;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setDalvikSharedDirty(final int dalvikSharedDirty) {
            this.dalvikSharedDirty = dalvikSharedDirty;
            this.setMask |= 0x4;
            return this;
        }
        
        /**
         * Sets no bit, so null is accepted and build() never requires this string.
         */
        public CrashAnalysisReport.Session.Event.Memory.Builder setMemInfoJson(final String memInfoJson) {
            this.memInfoJson = memInfoJson;
            return this;
        }
        
        /**
         * Optional in the same way as memInfoJson: no bit is recorded, and the field stays null
         * unless set.
         */
        public CrashAnalysisReport.Session.Event.Memory.Builder setMemoryStat(final String memoryStat) {
            this.memoryStat = memoryStat;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setNativePrivateDirty(final int nativePrivateDirty) {
            this.nativePrivateDirty = nativePrivateDirty;
            this.setMask |= 0x8;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setNativePss(final int nativePss) {
            this.nativePss = nativePss;
            this.setMask |= 0x10;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setNativeSharedDirty(final int nativeSharedDirty) {
            this.nativeSharedDirty = nativeSharedDirty;
            this.setMask |= 0x20;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setOtherPrivateDirty(final int otherPrivateDirty) {
            this.otherPrivateDirty = otherPrivateDirty;
            this.setMask |= 0x40;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setOtherPss(final int otherPss) {
            this.otherPss = otherPss;
            this.setMask |= 0x80;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setOtherSharedDirty(final int otherSharedDirty) {
            this.otherSharedDirty = otherSharedDirty;
            this.setMask |= 0x100;
            return this;
        }
        
        /**
         * Bits do not follow setter order. The total* setters own the high bits 0x200 to 0x4000,
         * in the same order that build() checks them.
         */
        public CrashAnalysisReport.Session.Event.Memory.Builder setTotalPrivateClean(final int totalPrivateClean) {
            this.totalPrivateClean = totalPrivateClean;
            this.setMask |= 0x4000;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setTotalPrivateDirty(final int totalPrivateDirty) {
            this.totalPrivateDirty = totalPrivateDirty;
            this.setMask |= 0x2000;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setTotalPss(final int totalPss) {
            this.totalPss = totalPss;
            this.setMask |= 0x1000;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setTotalSharedClean(final int totalSharedClean) {
            this.totalSharedClean = totalSharedClean;
            this.setMask |= 0x800;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setTotalSharedDirty(final int totalSharedDirty) {
            this.totalSharedDirty = totalSharedDirty;
            this.setMask |= 0x400;
            return this;
        }
        
        public CrashAnalysisReport.Session.Event.Memory.Builder setTotalSwappablePss(final int totalSwappablePss) {
            this.totalSwappablePss = totalSwappablePss;
            this.setMask |= 0x200;
            return this;
        }
    }
}
