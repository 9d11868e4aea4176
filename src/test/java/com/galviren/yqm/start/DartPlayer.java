/*
 * Stands in for the Dart side of an engine in tests: the constructor registers it with the
 * engine's executor, so messages native code sends toward Dart arrive in onMessage. invoke,
 * listen, cancel, send and createView hand encoded bytes to the executor as though Dart sent them,
 * then idle the main looper so native handlers can reply. Incoming bytes on a channel that listen
 * opened are decoded as event envelopes; anything else is decoded as a method call. Each decoded
 * message is formatted with json and recorded. Call listen before a channel's events are expected,
 * or they are treated as method calls.
 */
package com.galviren.yqm.start;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Dart side of an engine: sends method calls, listens to event channels and sends plain
 * messages as Dart would (encoded with the standard codecs), and records what native code sends to
 * Dart: method calls and events.
 */
public final class DartPlayer implements DartExecutor.DartSide {
    private static final StandardMethodCodec METHOD_CODEC = StandardMethodCodec.INSTANCE;
    private final DartExecutor executor;
    /**
     * Channels opened by listen and not yet cancelled; onMessage checks this set to tell events
     * from method calls.
     */
    private final Set<String> listening = new HashSet<>();
    /** What native code sent to Dart, in order: "call channel method args", "event channel value". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** The method calls native code made on Dart, in order. */
    public final List<Inbound> calls = Collections.synchronizedList(new ArrayList<>());
    /** Answers Dart gives to native method calls, by method; unanswered calls get notImplemented. */
    public final Map<String, Object> answers = new HashMap<>();
    /**
     * Optional; when set, record echoes every line it adds to received.
     */
    public Printer printer;

    public DartPlayer(FlutterEngine engine) {
        this.executor = engine.getDartExecutor();
        executor.setDartSide(this);
    }

    /** A method call from Dart; the looper runs until the answer comes (or the wait ends). */
    public Reply invoke(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        executor.handleMessageFromDart(channel,
                METHOD_CODEC.encodeMethodCall(new MethodCall(method, arguments)), reply);
        // Each round advances the main looper 100 ms and runs what is due, then sleeps 5 ms of
        // real time so other threads can reply. After 600 rounds the Reply is returned unanswered,
        // and its toString gives "no answer".
        for (int i = 0; i < 600 && !reply.answered; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (!reply.answered) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the loop goes on, so every later sleep in
                    // this wait throws at once.
                    Thread.currentThread().interrupt();
                }
            }
        }
        return reply;
    }

    public Reply listen(String channel, Object arguments) {
        // The channel is added before the call, so events native code emits while handling listen
        // are already recorded as events.
        listening.add(channel);
        return invoke(channel, "listen", arguments);
    }

    public Reply cancel(String channel) {
        // The channel is removed only after cancel returns, so an end of stream sent while
        // cancelling is still recorded as an event.
        Reply reply = invoke(channel, "cancel", null);
        listening.remove(channel);
        return reply;
    }

    /** A plain message on a BasicMessageChannel; returns the decoded answer. */
    public Object send(String channel, Object message, MessageCodec<Object> codec) {
        // The one-element array lets the lambda store the answer. It stays null if no reply came
        // during one idle of the main looper, which looks the same as a null reply.
        final Object[] answer = new Object[1];
        executor.handleMessageFromDart(channel, codec.encodeMessage(message), reply -> {
            answer[0] = reply == null ? null : codec.decodeMessage(reply);
        });
        ShadowLooper.idleMainLooper();
        return answer[0];
    }

    public Object send(String channel, Object message) {
        return send(channel, message, StandardMessageCodec.INSTANCE);
    }

    /** Asks the engine to create a platform view, as Dart's AndroidView does. */
    public Reply createView(int id, String viewType, Object params) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("viewType", viewType);
        if (params != null) {
            // encodeMessage leaves the position after the last written byte. position() therefore
            // gives the length, and flip rewinds so get copies exactly those bytes: a params map
            // that encodes to 12 bytes becomes a 12-byte array.
            ByteBuffer buffer = StandardMessageCodec.INSTANCE.encodeMessage(params);
            byte[] bytes = new byte[buffer.position()];
            buffer.flip();
            buffer.get(bytes);
            args.put("params", bytes);
        }
        return invoke("flutter/platform_views", "create", args);
    }

    @Override
    public void onMessage(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        // On a listened channel, a null message marks the end of the stream. decodeEnvelope throws
        // on an error envelope, and that error's message is recorded.
        if (listening.contains(channel)) {
            String line;
            if (message == null) {
                line = "event " + channel + " end";
            } else {
                try {
                    line = "event " + channel + " " + json(METHOD_CODEC.decodeEnvelope(message));
                } catch (RuntimeException e) {
                    line = "event " + channel + " error " + e.getMessage();
                }
            }
            record(line);
            return;
        }
        MethodCall call;
        try {
            // Bytes that don't decode as a method call are recorded by channel name only and
            // answered with null.
            call = METHOD_CODEC.decodeMethodCall(message);
        } catch (RuntimeException e) {
            record("message " + channel);
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        calls.add(new Inbound(channel, call));
        record("call " + channel + " " + call.method + " " + json(call.arguments));
        if (reply != null) {
            // Answers are looked up by method name whatever the channel. With answers holding
            // "getToken" mapped to "abc", every getToken call gets a success envelope of "abc". A
            // key mapped to null still gives a success envelope, because containsKey is checked. A
            // null reply means notImplemented to the native caller.
            reply.reply(answers.containsKey(call.method)
                    ? METHOD_CODEC.encodeSuccessEnvelope(answers.get(call.method)) : null);
        }
    }

    private void record(String line) {
        received.add(line);
        if (printer != null) {
            printer.print(line);
        }
    }

    /** The calls native code made with this method name. */
    public List<Inbound> callsOf(String method) {
        List<Inbound> found = new ArrayList<>();
        // Iterating a synchronized list needs its lock held by hand, since onMessage may add to it
        // from another thread.
        synchronized (calls) {
            for (Inbound call : calls) {
                if (call.call.method.equals(method)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** JSON text to the values Dart would send: maps, lists, strings, numbers, booleans. */
    public static Object fromJson(String text) {
        // Null or blank text gives null, the same as a JSON null.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return unwrap(new org.json.JSONTokener(text).nextValue());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("Bad JSON: " + text, e);
        }
    }

    private static Object unwrap(Object value) throws org.json.JSONException {
        // Works recursively: JSONObject.NULL becomes null, objects become HashMaps, arrays become
        // ArrayLists, and numbers, strings and booleans pass through as org.json parsed them.
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, unwrap(object.get(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.get(i)));
            }
            return list;
        }
        return value;
    }

    /** A readable form of a value as it arrived on the Dart side. */
    public static String json(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof String) {
            return JSONObject.quote((String) value);
        } else if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            // Copying into a TreeMap sorts the keys, so the text doesn't depend on the map's
            // order; the keys must be mutually comparable. For example, {b=1, a=x} prints as {"a":
            // "x", "b": 1}.
            for (Map.Entry<?, ?> entry : new java.util.TreeMap<Object, Object>((Map<?, ?>) value).entrySet()) {
                // A length above 1 means an entry already follows the opening bracket, so a
                // separator is needed.
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(json(String.valueOf(entry.getKey()))).append(": ").append(json(entry.getValue()));
            }
            return sb.append('}').toString();
        } else if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(json(item));
            }
            return sb.append(']').toString();
        } else if (value instanceof byte[]) {
            // Byte arrays are shown by length only; createView's 12-byte params would show as <12
            // bytes>.
            return "<" + ((byte[]) value).length + " bytes>";
        }
        return String.valueOf(value);
    }

    /** A method call that native code made on Dart. */
    public static final class Inbound {
        public final String channel;
        public final MethodCall call;

        Inbound(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }
    }

    /** Dart's view of one answer: a value, an error, or notImplemented (no handler). */
    public static final class Reply implements BinaryMessenger.BinaryReply {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void reply(ByteBuffer reply) {
            // answered is set before decoding, so invoke's wait ends even when the envelope is an
            // error.
            answered = true;
            if (reply == null) {
                notImplemented = true;
                return;
            }
            try {
                // decodeEnvelope throws on an error envelope. The reflection below reads public
                // fields named code and details from that exception. Without a code field, the
                // exception's simple class name is used; without a details field, details stay
                // null.
                value = METHOD_CODEC.decodeEnvelope(reply);
            } catch (RuntimeException e) {
                errorCode = codeOf(e);
                errorMessage = e.getMessage();
                try {
                    errorDetails = e.getClass().getField("details").get(e);
                } catch (ReflectiveOperationException ignored) {
                    errorDetails = null;
                }
            }
        }

        private static String codeOf(RuntimeException e) {
            try {
                return (String) e.getClass().getField("code").get(e);
            } catch (ReflectiveOperationException ignored) {
                return e.getClass().getSimpleName();
            }
        }

        @Override
        public String toString() {
            if (!answered) {
                return "no answer";
            } else if (notImplemented) {
                return "notImplemented";
            } else if (errorCode != null) {
                // For example, an error with code E1, message "bad input" and details "x" reads as
                // error E1: bad input "x".
                return "error " + errorCode + ": " + errorMessage + (errorDetails == null ? "" : " " + json(errorDetails));
            }
            return "success " + json(value);
        }
    }

    /**
     * Receives each recorded line as it is recorded, in the same order as received.
     */
    public interface Printer {
        void print(String line);
    }
}
