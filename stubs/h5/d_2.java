/*
 * Stand-in for MPAndroidChart's highlight (not served): the first slice highlighted.
 */
package h5;

public class d_2 {
    public final int index = 0;
}
