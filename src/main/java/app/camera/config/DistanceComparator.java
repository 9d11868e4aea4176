/*
 * Orders boxed integers by absolute distance from a fixed pivot. It returns -1, 0 or 1, and on
 * equal distance the smaller value comes first.
 */
package app.camera.config;

import kotlin.jvm.functions.Function2;

public final class DistanceComparator implements Function2 {

    private final int pivot;

    public DistanceComparator(int pivot) {this.pivot = pivot;}

    public final Object invoke(Object o, Object o2) {

        int distA = Math.abs((Integer) o - this.pivot);
        int distB = Math.abs((Integer) o2 - this.pivot);
        int diff = distA - distB;
        // With pivot 10, the values 8 and 12 are both 2 away, so signum(8 - 12) = -1 puts 8 first.
        if (diff == 0) {
            diff = Integer.signum((Integer) o - (Integer) o2);
            return diff;
        }
        return Integer.signum(diff);
    }

}
