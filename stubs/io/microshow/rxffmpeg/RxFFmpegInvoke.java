/*
 * Stand-in for RxFFmpeg's command runner (FFmpeg for Android, not served by a registry). FFmpeg is a
 * whole media engine and is not rebuilt: a command's first input (-i) is copied unchanged to its
 * output (the last argument), and the listener is told that the command finished, or why it failed.
 */
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs the command on the calling thread; 0 when it finished. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        String input = null;
        for (int i = 0; i + 1 < command.length; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
                break;
            }
        }
        String output = command.length == 0 ? null : command[command.length - 1];
        if (input == null || output == null || !new File(input).isFile()) {
            listener.onError("No such input: " + input);
            return 1;
        }
        try {
            File target = new File(output);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(new File(input).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return 1;
        }
        listener.onProgress(100, 0);
        listener.onFinish();
        return 0;
    }
}
