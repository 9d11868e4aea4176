/*
 * Uses the same type dispatch as AccumulatorConsumer: type 0 combines two BloomFilters through
 * BloomFilter.a, and any other type combines two StatsAccumulators through Stats.b, returning what
 * that call returns.
 */
package stats.merge;

import com.google.common.hash.BloomFilter;
import com.google.common.math.Stats;
import com.google.common.math.StatsAccumulator;

import java.util.function.BinaryOperator;

public final class MergeOperator implements BinaryOperator {

    public final int type;

    public MergeOperator(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object t, Object u) {
        // Both arguments are cast before the call, so a wrong type throws ClassCastException and
        // nothing is combined.
        switch (type) {
            case 0: {
                BloomFilter<Object> first = (BloomFilter<Object>) t;
                BloomFilter<Object> second = (BloomFilter<Object>) u;
                return BloomFilter.a(first, second);
            }
            default: {
                StatsAccumulator first = (StatsAccumulator) t;
                StatsAccumulator second = (StatsAccumulator) u;
                return Stats.b(first, second);
            }
        }
    }
}
