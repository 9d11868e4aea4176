/*
 * Sizes of local files.
 */
package com.galviren.yqm.tools;

import java.io.File;

public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /** The file's size in megabytes (0 when it doesn't exist). */
    public static double getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        return new File(path).length() / (1024.0 * 1024.0);
    }
}
