/*
 * Builds a logging configuration with a builder that sets the tag, the debug flag, file output and
 * the target folder. When file output is on, construction starts a dedicated HandlerThread and
 * attaches a WriteHandler to its looper. Messages posted to that handler carry a LogType ordinal
 * in what and the text in obj, and each becomes a timestamped line appended to a per-day file in
 * the folder. A new numbered file starts once the current one reaches 500 KB. Call uninit to stop
 * the thread when logging is finished.
 */
package com.velvara.mobile.utility.log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHLogConfiguration {
    private static final int MAX_BYTES = 500 * 1024; // 500 KB per log file
    public String tag = "DHLog";

    public boolean debug;

    public boolean writetofile;

    public String logfolder;

    /**
     * Stays null unless writetofile was true at build time, so callers must check it before
     * posting.
     */
    public Handler handler;

    HandlerThread mHandlerThread;

    private DHLogConfiguration(Builder builder) {
        tag = builder.tag;
        debug = builder.debug;
        writetofile = builder.writetofile;
        logfolder = builder.logfolder;
        // The thread must be started before getLooper is called, because getLooper waits for a
        // running thread's looper.
        if (writetofile) {
            mHandlerThread = new HandlerThread("AndroidFileLogger." + logfolder);
            mHandlerThread.start();
            handler = new WriteHandler(mHandlerThread.getLooper(), logfolder,
                MAX_BYTES);
        }
    }

    public void uninit() {
        if (mHandlerThread != null) {
            // Quitting safely lets lines already queued be written first, and handler stays
            // non-null afterwards.
            mHandlerThread.quitSafely();
        }
    }

    public final static class Builder {
        String tag = "DHLog";

        boolean debug = true;

        boolean writetofile = false;

        /**
         * Evaluated when each Builder is created and defaults to the root of external storage.
         */
        String logfolder = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder logfolder(String logfolder) {
            this.logfolder = logfolder;
            return this;
        }

        public DHLogConfiguration build() {
            return new DHLogConfiguration(this);
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder writetofile(boolean writetofile) {
            this.writetofile = writetofile;
            return this;
        }
    }

    public static class WriteHandler extends Handler {
        private final String folder;
        SimpleDateFormat logTimeFormat;
        SimpleDateFormat logFileTimeFormat;
        private final int maxFileSize;

        public WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(looper);
            this.folder = folder;
            this.maxFileSize = maxFileSize;
            // Both formats are used only in handleMessage, which runs on the looper's single
            // thread.
            logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            logFileTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        // Returns the last existing numbered log file, or the next free one once it is full
        private File getLogFile(String folder, String fileName) {
            File dir = new File(folder);
            if (!dir.exists()) {
                // If the folder cannot be created, the later FileWriter fails and the line is lost
                // in the catch.
                dir.mkdirs();
            }
            // Example: if name_0.txt and name_1.txt exist, the loop stops at i=2; name_1.txt is
            // returned if it is under 500 KB, otherwise name_2.txt.
            int i = 0;
            File newFile = new File(dir,
                String.format("%s_%s.txt", fileName, i));
            File existingFile = null;
            while (newFile.exists()) {
                existingFile = newFile;
                i++;
                newFile = new File(dir,
                    String.format("%s_%s.txt", fileName, i));
            }
            if (existingFile != null) {
                // The size is checked before the write, so a file can exceed the limit by one
                // line.
                if (existingFile.length() >= MAX_BYTES) {
                    return newFile;
                } else {
                    return existingFile;
                }
            }

            return newFile;
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            Date now = new Date();
            String timeString = logTimeFormat.format(now);
            String fileTimeString = logFileTimeFormat.format(now);
            // An unknown what value leaves the type column empty.
            String logType = "";
            if (msg.what == DHLog.LogType.DEBUG.ordinal()) {
                logType = DHLog.LogType.DEBUG.name();
            } else if (msg.what == DHLog.LogType.ERROR.ordinal()) {
                logType = DHLog.LogType.ERROR.name();
            } else if (msg.what == DHLog.LogType.VERBOSE.ordinal()) {
                logType = DHLog.LogType.VERBOSE.name();
            } else if (msg.what == DHLog.LogType.WARNNING.ordinal()) {
                logType = DHLog.LogType.WARNNING.name();
            } else if (msg.what == DHLog.LogType.INFO.ordinal()) {
                logType = DHLog.LogType.INFO.name();
            }
            String logData = timeString + "\t" + logType + "\t" + content + "\n";
            // The file name includes the day, so each new day starts again at index 0.
            File file = getLogFile(folder, "DHlogs_" + fileTimeString);

            Writer output = null;
            try {
                output = new FileWriter(file, true);
                output.append(logData);
                output.flush();
                output.close();
            } catch (IOException e) {
                if (output != null) {
                    try {
                        output.flush();
                        output.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }

    }
}
