/*
 * BiConsumer whose type picks how u is folded into t: 0 puts u into a BloomFilter, 1 calls b on
 * one StatsAccumulator with another, and any other type passes the accumulator and a Number to
 * Stats.a.
 */
package stats.merge;

import com.google.common.hash.BloomFilter;
import com.google.common.math.Stats;
import com.google.common.math.StatsAccumulator;

import java.util.function.BiConsumer;

public final class AccumulatorConsumer implements BiConsumer {

    public final int type;

    public AccumulatorConsumer(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object t, Object u) {
        // The type is fixed at construction; mismatched arguments fail with ClassCastException
        // before any call is made.
        switch (type) {
            case 0: {
                BloomFilter<Object> filter = (BloomFilter<Object>) t;
                filter.put(u);
                break;
            }
            case 1: {
                StatsAccumulator target = (StatsAccumulator) t;
                StatsAccumulator source = (StatsAccumulator) u;
                target.b(source);
                break;
            }
            default: {
                StatsAccumulator target = (StatsAccumulator) t;
                Number value = (Number) u;
                Stats.a(target, value);
                break;
            }
        }
    }
}
