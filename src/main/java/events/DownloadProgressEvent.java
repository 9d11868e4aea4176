/*
 * Progress of a media download: the total bytes, the bytes so far and the file's name.
 */
package events;

public class DownloadProgressEvent {
    public final int total;
    public final int current;
    public final String fileName;

    public DownloadProgressEvent(int total, int current, String fileName) {
        this.total = total;
        this.current = current;
        this.fileName = fileName;
    }
}
