/*
 * Immutable node of a lag stack: a long count, a list of frames and a list of sub-stacks. It is
 * made only through StackBuilder, whose build() requires count to have been set; frames and
 * subStacks are optional. equals, hashCode and toString delegate to the lists' own methods, so
 * they reach whatever the lists hold.
 */
package com.aliyun.emas.apm.crash.internal.model;

import com.aliyun.emas.apm.crash.internal.model.CrashAnalysisReport.Session.Event.Application.Execution.LagPayload.Stack;

import java.util.List;

final class AutoValueLagPayloadStack extends Stack {

    private final long count;
    private final List frames;
    private final List subStacks;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Stack) {
            Stack that = (Stack) obj;
            // count is compared by value; the two lists are compared null-aware through their own
            // equals.
            return (this.count == that.getCount())
                    && ((this.frames == null) ? (that.getFrames() == null) : this.frames.equals(that.getFrames()))
                    && ((this.subStacks == null) ? (that.getSubStacks() == null) : this.subStacks.equals(that.getSubStacks()));
        }
        return false;
    }

    @Override
    public long getCount() {
        return count;
    }

    @Override
    public List getFrames() {
        return frames;
    }

    @Override
    public List getSubStacks() {
        return subStacks;
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        // Folds count's high and low 32 bits together as Long.hashCode does, then adds frames and
        // subStacks, with 0 for null.
        h ^= (int) ((count >>> 32) ^ count);
        h *= 1000003;
        h ^= (frames == null) ? 0 : frames.hashCode();
        h *= 1000003;
        h ^= (subStacks == null) ? 0 : subStacks.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Stack{"
                + "count=" + count + ", "
                + "frames=" + frames + ", "
                + "subStacks=" + subStacks + "}";
    }

    private AutoValueLagPayloadStack(
            long count,
            List frames,
            List subStacks) {
        this.count = count;
        this.frames = frames;
        this.subStacks = subStacks;
    }

    public static final class StackBuilder extends Builder {
        private long count;
        private List frames;
        private List subStacks;
        /**
         * Only one bit, 0x1, for count. A long defaults to 0, so the bit is what separates an
         * unset count from a count of zero.
         */
        private byte initBits = 0;

        @Override
        public Stack build() {
            // Once count is set, build() succeeds even when frames and subStacks are still null.
            if (initBits == 0x1) {
                return new AutoValueLagPayloadStack(
                        count,
                        frames,
                        subStacks);
            }
            StringBuilder builder = new StringBuilder("Missing required properties:");
            if ((initBits & 0x1) == 0) {
                builder.append(" count");
            }
            throw new IllegalStateException(builder.toString());
        }

        @Override
        public Builder setCount(long count) {
            this.count = count;
            initBits |= 0x1;
            return this;
        }

        @Override
        public Builder setFrames(List frames) {
            this.frames = frames;
            return this;
        }

        /**
         * Optional, like frames: no bit is set and null is accepted.
         */
        @Override
        public Builder setSubStacks(List subStacks) {
            this.subStacks = subStacks;
            return this;
        }
    }

}
