/*
 * The size of a file as the screens compare it with their limits.
 */
package com.galviren.yqm.tools;

import java.io.File;

public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** The file's size in MB (0 when it is missing). */
    public static double getFileSizeMb(String path) {
        return path == null ? 0 : new File(path).length() / (1024.0 * 1024.0);
    }
}
