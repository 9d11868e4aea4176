/*
 * Posted on the default EventBus when a store's construction progress was added or changed: the
 * progress tab loads it again.
 */
package event;

public class DataChangeEvent {
}
