package util;

/**
 * The task-queue key of a play window: handle 7 and "PlayWindow" give "7PlayWindow".
 */
public final class TaskKeyBuilder {
    private TaskKeyBuilder() {
    }

    public static String build(long handle, String suffix) {
        return handle + suffix;
    }
}
