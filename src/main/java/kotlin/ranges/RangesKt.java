/*
 * Clamping helpers for int and long values, plus a builder that turns an int range into a
 * progression with step 2 or -2.
 */
package kotlin.ranges;

public abstract class RangesKt extends RangesKt___RangesKt {
  /**
   * Limits value to the range from min to max. For example, a(15, 0, 10) gives 10 and a(-3, 0, 10)
   * gives 0. Equal bounds are allowed, but a min above max throws IllegalArgumentException naming
   * both bounds.
   */
  public static int a(final int value, final int minimumValue, final int maximumValue) {
    if (minimumValue <= maximumValue) {
      if (value < minimumValue)
        return minimumValue; 
      if (value > maximumValue)
        return maximumValue; 
      return value;
    } 
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Cannot coerce value to an empty range: maximum ");
    stringBuilder.append(maximumValue);
    stringBuilder.append(" is less than minimum ");
    stringBuilder.append(minimumValue);
    stringBuilder.append(".");
    throw new IllegalArgumentException(stringBuilder.toString());
  }
  
  /**
   * Clamps to the same bound 4611686018427387903 in both directions, so b(Long.MIN_VALUE) gives
   * -4611686018427387903 and b(5) gives 5.
   */
  public static long b(long value) {
    if (value < -4611686018427387903L)
      return -4611686018427387903L; 
    if (value > 4611686018427387903L)
      return 4611686018427387903L; 
    return value;
  }
  
  public static IntProgression c(IntRange range) {
    int first = range.a;
    int last = range.b;
    // Keeps the range's a and b as first and last, and the step is 2 when c is positive and -2
    // otherwise; for example, c = 1 gives 2, and c = 0 gives -2.
    return new IntProgression(first, last, (range.c > 0) ? 2 : -2);
  }
}
