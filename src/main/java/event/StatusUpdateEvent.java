/*
 * A patrol task's status page (CurrentStatusFragment) has counted its stores: the tab of that
 * status (statusTag) shows text, its name with the count.
 */
package event;

public class StatusUpdateEvent {
    public final String statusTag;
    public final String text;

    public StatusUpdateEvent(String statusTag, String text) {
        this.statusTag = statusTag;
        this.text = text;
    }
}
