/*
 * Checks that DHLogConfiguration writes log lines to a per-day file in the configured folder and
 * moves on to the next numbered file at 500 KB. It also checks that uninit does not drop lines
 * already queued on its handler. Lines go in as handler messages whose what is the log type's
 * ordinal and whose obj is the text.
 */
package com.velvara.mobile.utility.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHLogConfigurationTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static void log(DHLogConfiguration config, DHLog.LogType type, String text) {
        // Idling the handler's own looper runs the message at once, so the file is written before
        // the caller reads it.
        config.handler.sendMessage(Message.obtain(config.handler, type.ordinal(), text));
        shadowOf(config.handler.getLooper()).idle();
    }

    @Test
    public void appendsToTheDaysFileAndStartsTheNextOnceItReaches500Kb() throws IOException {
        File folder = new File(tmp.getRoot(), "logs");
        DHLogConfiguration config = new DHLogConfiguration.Builder()
                .writetofile(true).logfolder(folder.getPath()).build();
        // Files are named DHlogs_<day>_<n>.txt for the current day, with n counting up from 0 as
        // each file fills.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File first = new File(folder, "DHlogs_" + day + "_0.txt");
        File second = new File(folder, "DHlogs_" + day + "_1.txt");
        try {
            log(config, DHLog.LogType.WARNNING, "one");
            log(config, DHLog.LogType.ERROR, "two");
            String text = new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8);
            // Each line is a date and a time with no spaces inside either, then a tab, the type
            // name, a tab, the text and a newline.
            assertTrue(text, text.matches("(?s)\\S+ \\S+\tWARNNING\tone\n\\S+ \\S+\tERROR\ttwo\n"));

            try (RandomAccessFile file = new RandomAccessFile(first, "rw")) {
                // Padding the first file to exactly 500 * 1024 = 512000 bytes makes it full, so
                // the next line must go to _1 while _0 keeps that length.
                file.setLength(500 * 1024);
            }
            log(config, DHLog.LogType.INFO, "three");
            assertEquals(500 * 1024, first.length());
            assertTrue(new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8).endsWith("\tINFO\tthree\n"));
        } finally {
            config.uninit();
        }
    }

    @Test
    public void uninitStillWritesTheLinesAlreadyQueued() throws Exception {
        File folder = new File(tmp.getRoot(), "logs");
        DHLogConfiguration config = new DHLogConfiguration.Builder()
                .writetofile(true).logfolder(folder.getPath()).build();
        // The posted task blocks the handler thread until the latch opens, so the INFO message is
        // still waiting in the queue when uninit runs.
        CountDownLatch busy = new CountDownLatch(1);
        config.handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        config.handler.sendMessage(Message.obtain(config.handler, DHLog.LogType.INFO.ordinal(), "queued"));
        config.uninit();
        busy.countDown();
        // join returns once the thread ends, or after 5000 ms, and the file is read after it
        // either way.
        config.mHandlerThread.join(5000);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File first = new File(folder, "DHlogs_" + day + "_0.txt");
        assertTrue(new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8).endsWith("\tINFO\tqueued\n"));
    }
}
