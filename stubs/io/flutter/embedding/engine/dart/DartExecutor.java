// Stand-in for the Flutter embedding (io.flutter): the engine's messenger. Messages from native code go
// to the Dart side that is set (a test or the start command plays it); messages from Dart reach the
// handler registered for their channel, on the main thread.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** Who receives what native code sends to Dart. */
    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(final String channel, final ByteBuffer message, final BinaryReply callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    send(channel, message, callback);
                }
            });
            return;
        }
        if (message != null && message.position() != 0) {
            message.flip();
        }
        DartSide side = dartSide;
        if (side == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        side.onMessage(channel, message, callback);
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message from Dart; with no handler on the channel the reply is null. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            reply.reply(null);
            return;
        }
        if (message != null && message.position() != 0) {
            message.flip();
        }
        handler.onMessage(message, new FlippingReply(reply));
    }

    public synchronized boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Replies from a handler may come from any thread; they reach Dart on the main thread. */
    private final class FlippingReply implements BinaryReply {
        private final BinaryReply reply;

        FlippingReply(BinaryReply reply) {
            this.reply = reply;
        }

        @Override
        public void reply(final ByteBuffer answer) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply(answer);
                    }
                });
                return;
            }
            if (answer != null && answer.position() != 0) {
                answer.flip();
            }
            reply.reply(answer);
        }
    }

    /** The Dart end of the messenger. */
    public interface DartSide {
        void onMessage(String channel, ByteBuffer message, BinaryReply reply);
    }
}
