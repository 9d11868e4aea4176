/*
 * A patrol task's stores changed (a store marked as needing no handling): its status pages load
 * again.
 */
package events;

public class DataRefreshEvent {
}
