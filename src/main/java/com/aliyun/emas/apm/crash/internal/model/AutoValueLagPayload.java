/*
 * Immutable value for a lag measurement: four long figures named cost, threadCost, threshold and
 * interval, plus an optional list of stacks. It is made only through LagPayloadBuilder, which
 * records in a bitmask which of the four longs have been set. Its build() throws unless all four
 * are set. equals and hashCode cover all five fields, and the stacks list is compared by its own
 * equals.
 */
package com.aliyun.emas.apm.crash.internal.model;

import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.Session.Event.Application.Execution.LagPayload;

import java.util.List;

final class AutoValueLagPayload extends LagPayload {

    private final long cost;
    private final long threadCost;
    private final long threshold;
    private final long interval;
    /**
     * The only field that may be null.
     */
    private final List stacks;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LagPayload) {
            LagPayload that = (LagPayload) obj;
            return (this.cost == that.getCost())
                    && (this.threadCost == that.getThreadCost())
                    && (this.threshold == that.getThreshold())
                    && (this.interval == that.getInterval())
                    && ((this.stacks == null) ? (that.getStacks() == null) : this.stacks.equals(that.getStacks()));
        }
        return false;
    }

    @Override
    public long getCost() {
        return cost;
    }

    @Override
    public long getInterval() {
        return interval;
    }

    @Override
    public List getStacks() {
        return stacks;
    }

    @Override
    public long getThreadCost() {
        return threadCost;
    }

    @Override
    public long getThreshold() {
        return threshold;
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        // Each long is reduced to an int by xoring its high and low 32 bits, as Long.hashCode
        // does; e.g. cost = 0x100000002 gives (1 ^ 0x100000002) cast to int, which is 3.
        h ^= (int) ((cost >>> 32) ^ cost);
        h *= 1000003;
        h ^= (int) ((threadCost >>> 32) ^ threadCost);
        h *= 1000003;
        h ^= (int) ((threshold >>> 32) ^ threshold);
        h *= 1000003;
        h ^= (int) ((interval >>> 32) ^ interval);
        h *= 1000003;
        h ^= (stacks == null) ? 0 : stacks.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LagPayload{"
                + "cost=" + cost + ", "
                + "threadCost=" + threadCost + ", "
                + "threshold=" + threshold + ", "
                + "interval=" + interval + ", "
                + "stacks=" + stacks + "}";
    }

    private AutoValueLagPayload(
            long cost,
            long threadCost,
            long threshold,
            long interval,
            List stacks) {
        this.cost = cost;
        this.threadCost = threadCost;
        this.threshold = threshold;
        this.interval = interval;
        this.stacks = stacks;
    }

    public static final class LagPayloadBuilder extends Builder {
        private long cost;
        private long threadCost;
        private long threshold;
        private long interval;
        private List stacks;
        /**
         * Bits for the required longs: 0x1 cost, 0x2 threadCost, 0x4 threshold, 0x8 interval. They
         * are needed because a long defaults to 0, so an unset value would look like a real zero.
         */
        private byte initBits = 0;

        @Override
        public LagPayload build() {
            // All four bits must be set, i.e. initBits == 0xF.
            if (initBits == (0x1 | 0x2 | 0x4 | 0x8)) {
                return new AutoValueLagPayload(
                        cost,
                        threadCost,
                        threshold,
                        interval,
                        stacks);
            }
            // Example: after only setCost and setThreshold, initBits is 0x5 and the message is
            // "Missing required properties: threadCost interval".
            StringBuilder builder = new StringBuilder("Missing required properties:");
            if ((initBits & 0x1) == 0) {
                builder.append(" cost");
            }
            if ((initBits & 0x2) == 0) {
                builder.append(" threadCost");
            }
            if ((initBits & 0x4) == 0) {
                builder.append(" threshold");
            }
            if ((initBits & 0x8) == 0) {
                builder.append(" interval");
            }
            throw new IllegalStateException(builder.toString());
        }

        @Override
        public Builder setCost(long cost) {
            this.cost = cost;
            initBits |= 0x1;
            return this;
        }

        @Override
        public Builder setInterval(long interval) {
            this.interval = interval;
            initBits |= 0x8;
            return this;
        }

        /**
         * stacks is optional: no bit is set and null is accepted.
         */
        @Override
        public Builder setStacks(List stacks) {
            this.stacks = stacks;
            return this;
        }

        @Override
        public Builder setThreadCost(long threadCost) {
            this.threadCost = threadCost;
            initBits |= 0x2;
            return this;
        }

        @Override
        public Builder setThreshold(long threshold) {
            this.threshold = threshold;
            initBits |= 0x4;
            return this;
        }
    }

}
