/*
 * Posted on the default EventBus when a store screen is pulled to refresh: its open tabs load
 * their data again.
 */
package event;

public class RefreshEvent {
}
