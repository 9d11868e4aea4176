/*
 * Posted when a live screen leaves its inline playback and returns to live view.
 */
package event;

public class PlaybackCloseEvent {
}
