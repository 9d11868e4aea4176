/*
 * An installation package is being downloaded.
 */
package events;

public class ApkDownloadEvent {
}
