/*
 * Bridges launch-timing calls from the Dart side of a Flutter app to a Java
 * PerformanceLaunchPlatformApi implementation. setup opens one BasicMessageChannel per operation
 * on the given BinaryMessenger, seven in all. Each channel has a fixed name and uses
 * StandardMessageCodec, and gets a small handler object that forwards every incoming message to
 * the matching static handle method. Each handle method unpacks a positional argument list, turns
 * numeric arguments into Long, and calls the implementation. It then replies with a one-element
 * list holding null on success, or with the three-element error list built by wrapError. Passing a
 * null api to setup removes all seven handlers.
 */
package com.aliyun.emas.apm.flutter;

import android.util.Log;

import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

/** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class GeneratedPerformanceLaunchPlatformApi {

  // Receives messages on the setCustomColdLaunchEndTime channel and hands each one, with the api
  // captured at construction, to handleSetCustomColdLaunchEndTime.
  private static class PerformanceLaunchMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    /**
     * Target of every message on this channel; fixed for the handler's lifetime, so a new api
     * needs a new setup call.
     */
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleSetCustomColdLaunchEndTime(api, message, reply);
    }
  }
  // Same pattern for the endColdLaunch channel, delegating to handleEndColdLaunch.
  private static class PerformanceLaunchMessageHandler1 implements BasicMessageChannel.MessageHandler<Object> {
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler1(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleEndColdLaunch(api, message, reply);
    }
  }
  // Same pattern for the startStage channel, delegating to handleStartStage.
  private static class PerformanceLaunchMessageHandler2 implements BasicMessageChannel.MessageHandler<Object> {
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler2(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleStartStage(api, message, reply);
    }
  }
  // Same pattern for the endStage channel, delegating to handleEndStage.
  private static class PerformanceLaunchMessageHandler3 implements BasicMessageChannel.MessageHandler<Object> {
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler3(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleEndStage(api, message, reply);
    }
  }
  // Same pattern for the addStage channel, delegating to handleAddStage.
  private static class PerformanceLaunchMessageHandler4 implements BasicMessageChannel.MessageHandler<Object> {
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler4(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleAddStage(api, message, reply);
    }
  }
  // Same pattern for the setBuiltInAttribute channel, delegating to handleSetBuiltInAttribute.
  private static class PerformanceLaunchMessageHandler5 implements BasicMessageChannel.MessageHandler<Object> {
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler5(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleSetBuiltInAttribute(api, message, reply);
    }
  }
  // Same pattern for the addBuiltInStage channel, delegating to handleAddBuiltInStage.
  private static class PerformanceLaunchMessageHandler6 implements BasicMessageChannel.MessageHandler<Object> {
    private final PerformanceLaunchPlatformApi api;

    private PerformanceLaunchMessageHandler6(PerformanceLaunchPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      PerformanceLaunchPlatformApi.handleAddBuiltInStage(api, message, reply);
    }
  }

  /**
   * Generated interface from Pigeon that represents a handler of messages from Flutter.
   */
  public interface PerformanceLaunchPlatformApi {

    /** 自定义冷启动结束时间*/
    void setCustomColdLaunchEndTime(@Nullable Boolean isCustom);
    /** 标记冷启动结束*/
    void endColdLaunch(@Nullable Long timestamp);
    /** 阶段开始*/
    void startStage(String stageName, @Nullable Long timestamp);
    /** 阶段结束*/
    void endStage(String stageName, @Nullable Long timestamp);
    /** 添加关键阶段*/
    void addStage(String stageName, @Nullable Long startTimestamp, @Nullable Long endTimestamp);
    /**
     * value is passed on exactly as the codec decoded it, so it may be a String, number, Boolean,
     * list, map or null.
     */
    void setBuiltInAttribute(String key, Object value);
    /**
     * Same argument shape as addStage, but the handler routes it to a separate implementation
     * method; null timestamps are left for the implementation to resolve.
     */
    void addBuiltInStage(String stageName, @Nullable Long startTimestamp, @Nullable Long endTimestamp);

    /** The codec used by PerformanceLaunchPlatformApi. */
    static MessageCodec<Object> getCodec() {
      // A fresh StandardMessageCodec is built on each call. No custom types cross these channels,
      // so the standard encoding of lists, strings, numbers and booleans is all that is needed.
      return new StandardMessageCodec();
    }

    /** Sets up an instance of `PerformanceLaunchPlatformApi` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, PerformanceLaunchPlatformApi api) {
      {
        // Each block binds one channel name to one handler. The name must match the one the Dart
        // side sends to, or the call finds no handler on this side.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.setCustomColdLaunchEndTime", getCodec());
        // A null api unregisters the handler, so setup(messenger, null) detaches every channel
        // this method created.
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.endColdLaunch", getCodec());
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler1(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.startStage", getCodec());
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler2(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.endStage", getCodec());
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler3(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.addStage", getCodec());
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler4(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.setBuiltInAttribute", getCodec());
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler5(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.PerformanceLaunchPlatformApi.addBuiltInStage", getCodec());
        if (api != null) {
          channel.setMessageHandler(new PerformanceLaunchMessageHandler6(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
    }
    @SuppressWarnings("ConstantConditions")
    static void handleSetCustomColdLaunchEndTime(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                // Reply envelope: a single null at index 0 on success, because the method returns
                // void; on failure it is replaced by wrapError's three-element list.
                ArrayList<Object> wrapped = new ArrayList<>();
                // The codec delivers the arguments as a list in declared order. The cast and
                // get(0) run before the try block, so a malformed message throws here instead of
                // becoming an error reply.
                ArrayList<Object> args = (ArrayList<Object>) message;
                Boolean isCustomArg = (Boolean)args.get(0);
                try {
                  api.setCustomColdLaunchEndTime(isCustomArg);
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  // Any Throwable, Errors included, is caught so the failure goes back over the
                  // channel rather than propagating out of onMessage.
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleEndColdLaunch(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Read as Number because the standard codec decodes integers that fit in 32 bits
                // as Integer and larger ones as Long. longValue() normalizes both; for example, an
                // Integer 1500 becomes 1500L, while null stays null.
                Number timestampArg = (Number)args.get(0);
                try {
                  api.endColdLaunch((timestampArg == null) ? null : timestampArg.longValue());
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleStartStage(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Position 0 is the stage name and position 1 the optional timestamp, matching the
                // Dart argument order.
                String stageNameArg = (String)args.get(0);
                Number timestampArg = (Number)args.get(1);
                try {
                  api.startStage(stageNameArg, (timestampArg == null) ? null : timestampArg.longValue());
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleEndStage(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Same layout as startStage: name at 0, optional timestamp at 1.
                String stageNameArg = (String)args.get(0);
                Number timestampArg = (Number)args.get(1);
                try {
                  api.endStage(stageNameArg, (timestampArg == null) ? null : timestampArg.longValue());
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleAddStage(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String stageNameArg = (String)args.get(0);
                // Positions 1 and 2 hold the optional start and end timestamps, each normalized to
                // Long independently, so either may be null while the other is set.
                Number startTimestampArg = (Number)args.get(1);
                Number endTimestampArg = (Number)args.get(2);
                try {
                  api.addStage(stageNameArg, (startTimestampArg == null) ? null : startTimestampArg.longValue(), (endTimestampArg == null) ? null : endTimestampArg.longValue());
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleSetBuiltInAttribute(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String keyArg = (String)args.get(0);
                // No conversion is applied; the decoded value goes straight to the implementation.
                Object valueArg = (Object)args.get(1);
                try {
                  api.setBuiltInAttribute(keyArg, valueArg);
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleAddBuiltInStage(PerformanceLaunchPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                String stageNameArg = (String)args.get(0);
                // Same three-slot layout as addStage: name, optional start, optional end.
                Number startTimestampArg = (Number)args.get(1);
                Number endTimestampArg = (Number)args.get(2);
                try {
                  api.addBuiltInStage(stageNameArg, (startTimestampArg == null) ? null : startTimestampArg.longValue(), (endTimestampArg == null) ? null : endTimestampArg.longValue());
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
  }
  // Builds the [code, message, details] list that an error reply carries. A FlutterError supplies
  // its own three fields. Any other exception uses toString() as the code, the simple class name
  // as the message, and its cause plus full stack trace as details. For example, an
  // IllegalStateException("x") yields ["java.lang.IllegalStateException: x",
  // "IllegalStateException", "Cause: null, Stacktrace: ..."].
  public static ArrayList<Object> wrapError(Throwable exception) {
    // Capacity 3 matches the fixed three-slot error layout.
    ArrayList<Object> errorList = new ArrayList<>(3);
    if (exception instanceof FlutterError) {
      FlutterError error = (FlutterError) exception;
      errorList.add(error.code);
      errorList.add(error.getMessage());
      errorList.add(error.details);
    } else {
      errorList.add(exception.toString());
      errorList.add(exception.getClass().getSimpleName());
      errorList.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    }
    return errorList;
  }

  /** Error with a code and details that is sent back to Flutter. */
  public static class FlutterError extends RuntimeException {
    /**
     * Copied into slot 0 of the error list.
     */
    public final String code;
    /**
     * Copied into slot 2 of the error list; it must be a value the channel codec can write.
     */
    public final Object details;

    /**
     * Throwing this from an implementation method lets it choose the code and details Dart
     * receives. The message is stored through RuntimeException, so wrapError reads it with
     * getMessage().
     */
    public FlutterError(String code, String message, Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }
}
