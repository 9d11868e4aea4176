// Stand-in for the Flutter embedding (io.flutter): a named stream of events to Dart, opened by Dart's
// "listen" call and closed by its "cancel" call.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        this.codec = StandardMethodCodec.INSTANCE;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            private EventSink activeSink;

            @Override
            public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = codec.decodeMethodCall(message);
                if ("listen".equals(call.method)) {
                    if (activeSink != null) {
                        // Flutter catches and logs an exception from this onCancel; here it
                        // escapes before the listen is answered.
                        handler.onCancel(null);
                    }
                    final EventSink sink = new EventSink() {
                        @Override
                        public void success(Object event) {
                            if (activeSink == this) {
                                messenger.send(name, codec.encodeSuccessEnvelope(event));
                            }
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            if (activeSink == this) {
                                messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                            }
                        }

                        @Override
                        public void endOfStream() {
                            // Flutter's sink ignores calls after endOfStream; this one keeps
                            // sending until the stream is replaced or cancelled.
                            if (activeSink == this) {
                                messenger.send(name, null);
                            }
                        }
                    };
                    activeSink = sink;
                    try {
                        handler.onListen(call.arguments, sink);
                        reply.reply(codec.encodeSuccessEnvelope(null));
                    } catch (RuntimeException e) {
                        activeSink = null;
                        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
                    }
                } else if ("cancel".equals(call.method)) {
                    if (activeSink == null) {
                        reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                        return;
                    }
                    activeSink = null;
                    // Flutter catches an exception here and replies with an error envelope; this
                    // stub lets it through.
                    handler.onCancel(call.arguments);
                    reply.reply(codec.encodeSuccessEnvelope(null));
                } else {
                    reply.reply(null);
                }
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
