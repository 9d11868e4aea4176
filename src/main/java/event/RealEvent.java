/*
 * Asks a live screen to show its camera's live view again (a TP-Link player is made anew).
 */
package event;

public class RealEvent {
}
