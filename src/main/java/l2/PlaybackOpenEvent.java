/*
 * Posted when a live screen opens its camera's playback screen.
 */
package l2;

public class PlaybackOpenEvent {
}
