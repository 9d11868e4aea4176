package com.lorreno.common.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native play window: a SurfaceView in the given ViewGroup (shown, hidden and
 * removed on the main thread, whichever thread asks) and a player thread.
 * play() opens the stream the parameters name (a stand-in device's stream address, described by
 * StreamSource: size, first and last second; a local recording made by startRecord; or a NetSDK
 * login handle), then reports resolution, begin and one play time (epoch seconds) per stream
 * second, faster at higher speeds; a record ends with onPlayFinished. Pause holds the time, seek
 * moves a record to an offset in seconds from its start. A stream that
 * can't be opened is reported through onPlayerResult. Snapshots and recordings are written as
 * small files describing the frame shown.
 */
public class PlayWindow {
    private static final AtomicLong HANDLES = new AtomicLong(1);

    private final long handle = HANDLES.getAndIncrement();
    private final SurfaceView surface;
    private IPlayListener listener;
    private Player player;
    private boolean rendering = true;
    private boolean audio;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private FileOutputStream recordOut;
    private String recordPath;

    public PlayWindow(Context context, ViewGroup views, boolean hasVideo) {
        surface = new SurfaceView(context);
        if (views != null) {
            views.addView(surface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public long getHandle() {
        return handle;
    }

    public void setListener(IPlayListener listener) {
        this.listener = listener;
    }

    public void setStreamCallback(int enable) {
    }

    public void setRenderPrivateData(boolean enable) {
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        surface.setOnTouchListener(touchListener);
    }

    public int play(String paramJson) {
        JSONObject param;
        try {
            param = new JSONObject(paramJson);
        } catch (Exception e) {
            return -1;
        }
        stop();
        Player p = new Player(param);
        synchronized (this) {
            player = p;
        }
        p.start();
        return 0;
    }

    public int playAsync(String paramJson) {
        return play(paramJson);
    }

    public int stop() {
        Player p;
        synchronized (this) {
            p = player;
            player = null;
        }
        if (p != null) {
            p.finish();
        }
        stopRecord();
        return 0;
    }

    public int stopAsync() {
        return stop();
    }

    public int stopAsyncEx(boolean keepLastFrame) {
        return stop();
    }

    public synchronized int pause() {
        if (player != null) {
            player.paused = true;
        }
        return 0;
    }

    public int pauseAsync() {
        return pause();
    }

    public synchronized int resume() {
        if (player != null) {
            player.paused = false;
        }
        return 0;
    }

    public int resumeAsync() {
        return resume();
    }

    /** Seeks a record to this many seconds after its start; a live stream can't seek. */
    public synchronized int seek(long offset) {
        if (player == null || player.end <= 0 || offset < 0) {
            return -1;
        }
        player.position = Math.min(player.begin + offset, player.end);
        return 0;
    }

    public int seekAsync(long time) {
        return seek(time);
    }

    public synchronized int setPlaySpeed(float speed) {
        if (player == null || speed <= 0) {
            return -1;
        }
        player.speed = speed;
        return 0;
    }

    /** Time of the frame shown, epoch seconds, or -1 when nothing plays. */
    public synchronized long getCurrentTime() {
        return player == null ? -1 : player.position;
    }

    public synchronized int snapPic(String path) {
        if (player == null || !player.began) {
            return -1;
        }
        return writeFrame(path) ? 0 : -1;
    }

    public synchronized int startRecord(String path, int type, long maxLen) {
        if (player == null || !player.began || recordOut != null) {
            return -1;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recordOut = new FileOutputStream(file);
            recordPath = path;
            recordOut.write(("LCREC " + player.width + "x" + player.height + " from " + player.position + "\n")
                    .getBytes(StandardCharsets.US_ASCII));
            return 0;
        } catch (IOException e) {
            recordOut = null;
            return -1;
        }
    }

    public synchronized int stopRecord() {
        if (recordOut == null) {
            return -1;
        }
        try {
            recordOut.write(("end " + (player == null ? -1 : player.position) + "\n").getBytes(StandardCharsets.US_ASCII));
            recordOut.close();
        } catch (IOException ignored) {
        }
        recordOut = null;
        recordPath = null;
        return 0;
    }

    public synchronized boolean isRecording() {
        return recordOut != null;
    }

    public synchronized int playAudio() {
        if (player == null) {
            return -1;
        }
        audio = true;
        return 0;
    }

    public synchronized int stopAudio() {
        audio = false;
        return 0;
    }

    public synchronized boolean isAudioPlaying() {
        return audio;
    }

    public void showPlayRander() {
        rendering = true;
        onMain(() -> surface.setVisibility(View.VISIBLE));
    }

    public void hidePlayRander() {
        rendering = false;
        onMain(() -> surface.setVisibility(View.INVISIBLE));
    }

    public void releaseSubView() {
        onMain(() -> {
            ViewGroup parent = (ViewGroup) surface.getParent();
            if (parent != null) {
                parent.removeView(surface);
            }
        });
    }

    /** View work runs on the main thread, as a real view's must: at once there, else posted to it. */
    private static void onMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    public void uninit() {
        stop();
        releaseSubView();
    }

    public void uninitPlayWindow() {
        uninit();
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public int getSurfaceWidth() {
        return Math.max(surface.getWidth(), 1);
    }

    public int getSurfaceHeight() {
        return Math.max(surface.getHeight(), 1);
    }

    public boolean onTranslateBegin() {
        return scale > 1f;
    }

    public void onTranslating(float x, float y) {
        translateX += x;
        translateY += y;
    }

    public boolean onTranslateEnd() {
        return true;
    }

    public void onEZoomBegin() {
    }

    public void onEZooming(float factor) {
        scale *= factor;
    }

    public void onEZoomEnd() {
    }

    public void setIdentity() {
        scale = 1f;
        translateX = 0f;
        translateY = 0f;
    }

    public boolean setSEnhanceMode(int mode) {
        return true;
    }

    public void setCleanScreenColor(int r, int g, int b, int a, long handle) {
    }

    private boolean writeFrame(String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), ("LCFRAME " + player.width + "x" + player.height + " at " + player.position + "\n")
                    .getBytes(StandardCharsets.US_ASCII));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void appendRecord() {
        if (recordOut != null && player != null) {
            try {
                recordOut.write(("frame " + player.position + "\n").getBytes(StandardCharsets.US_ASCII));
            } catch (IOException ignored) {
            }
        }
    }

    /** One play: opens the stream, then keeps time until stopped or the recording ends. */
    private final class Player extends Thread {
        final JSONObject param;
        final String context;
        volatile boolean running = true;
        volatile boolean paused;
        volatile boolean began;
        volatile float speed;
        volatile long position;
        int width;
        int height;
        long begin;
        long end;

        Player(JSONObject param) {
            super("LCPlayWindow-" + handle);
            setDaemon(true);
            this.param = param;
            this.context = param.optString("context", "");
            this.speed = (float) param.optDouble("speed", 1.0);
            if (this.speed <= 0) {
                this.speed = 1f;
            }
        }

        void finish() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            IPlayListener l = listener;
            try {
                open();
            } catch (Exception e) {
                if (running && l != null) {
                    l.onPlayerResult(context, "-1", "file".equals(param.optString("kind")) ? 0 : 5);
                }
                return;
            }
            if (!running) {
                return;
            }
            began = true;
            if (l != null) {
                l.onResolutionChanged(context, width, height);
                l.onPlayBegan(context);
                if (end > 0) {
                    l.onFileTime(context, begin, end);
                }
            }
            while (running) {
                try {
                    Thread.sleep((long) (1000 / speed));
                } catch (InterruptedException e) {
                    if (!running) {
                        return;
                    }
                }
                if (paused) {
                    continue;
                }
                synchronized (PlayWindow.this) {
                    position++;
                    appendRecord();
                }
                if (l != null) {
                    l.onPlayerTime(context, position);
                }
                if (end > 0 && position >= end) {
                    running = false;
                    if (l != null) {
                        l.onPlayFinished(context);
                    }
                }
            }
        }

        private void open() throws Exception {
            String kind = param.optString("kind");
            if ("file".equals(kind)) {
                String text = new String(Files.readAllBytes(new File(param.getString("filePath")).toPath()),
                        StandardCharsets.US_ASCII);
                String[] lines = text.split("\n");
                String[] head = lines[0].split(" ");
                if (!"LCREC".equals(head[0])) {
                    throw new IOException("not a recording");
                }
                String[] size = head[1].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
                position = Long.parseLong(head[3]);
                begin = position;
                end = position + Math.max(lines.length - 2, 1);
                return;
            }
            if ("netsdk".equals(kind)) {
                if (param.optLong("handle") == 0) {
                    throw new IOException("no login");
                }
                width = 1280;
                height = 720;
                position = System.currentTimeMillis() / 1000;
                begin = position;
                return;
            }
            StreamSource source = StreamSource.open(param.optString("url"), 5000);
            width = source.width;
            height = source.height;
            position = source.begin;
            begin = source.begin;
            end = source.end;
            long offset = param.optLong("startTime", 0);
            if (offset > 0 && end > 0) {
                position = Math.min(position + offset, end);
            }
        }
    }
}
