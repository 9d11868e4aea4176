/*
 * Carries Dart's single trackEvent call to a CustomEventPlatformApi implementation: an event name
 * plus optional lists of numeric metrics and string dimensions. The codec turns tag 128 into
 * CustomEventMetricMessage and tag 129 into CustomEventDimensionMessage. setup binds the one
 * channel to CustomEventMessageHandler. handleTrackEvent unpacks the three arguments, calls the
 * implementation, and replies with [null] or with wrapError's three-element list.
 */
package com.aliyun.emas.apm.flutter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class GeneratedCustomEventPlatformApi {

  /**
   * 自定义事件指标
   * <p>
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static final class CustomEventMetricMessage {
    /**
     * Required. fromList throws IllegalStateException if position 0 is null, which aborts decoding
     * of the whole message.
     */
    private @NonNull String key;

    public @NonNull String getKey() {
      return key;
    }

    public void setKey(@NonNull String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"key\" is null.");
      }
      this.key = setterArg;
    }

    /**
     * A boxed Double, so a metric can arrive without a value. fromList casts position 1 to Double,
     * so any other element type there throws ClassCastException.
     */
    private @Nullable Double value;

    public @Nullable Double getValue() {
      return value;
    }

    public void setValue(@Nullable Double setterArg) {
      this.value = setterArg;
    }

    public @NonNull ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<>(2);
      toListResult.add(key);
      toListResult.add(value);
      return toListResult;
    }

    /**
     * Expects at least two elements, key then value; a shorter list throws
     * IndexOutOfBoundsException.
     */
    public static @NonNull CustomEventMetricMessage fromList(@NonNull ArrayList<Object> list) {
      CustomEventMetricMessage pigeonResult = new CustomEventMetricMessage();
      pigeonResult.setKey((String) list.get(0));
      pigeonResult.setValue((Double) list.get(1));
      return pigeonResult;
    }
  }

  /**
   * 自定义事件维度
   * <p>
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static final class CustomEventDimensionMessage {
    /**
     * Follows the same rule as the metric key: a null key makes fromList throw.
     */
    private @NonNull String key;

    public @NonNull String getKey() {
      return key;
    }

    public void setKey(@NonNull String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"key\" is null.");
      }
      this.key = setterArg;
    }

    /**
     * The dimension value is free text and may be null.
     */
    private @Nullable String value;

    public @Nullable String getValue() {
      return value;
    }

    public void setValue(@Nullable String setterArg) {
      this.value = setterArg;
    }

    public @NonNull ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<>(2);
      toListResult.add(key);
      toListResult.add(value);
      return toListResult;
    }

    public static @NonNull CustomEventDimensionMessage fromList(@NonNull ArrayList<Object> list) {
      CustomEventDimensionMessage pigeonResult = new CustomEventDimensionMessage();
      pigeonResult.setKey((String) list.get(0));
      pigeonResult.setValue((String) list.get(1));
      return pigeonResult;
    }
  }

  // Tag 128 carries a metric and 129 a dimension; every other value uses the standard encoding.
  public static class CustomEventPlatformApiCodec extends StandardMessageCodec {
    /**
     * A shared instance with no fields, returned by getCodec for the trackEvent channel.
     */
    public static final CustomEventPlatformApiCodec INSTANCE = new CustomEventPlatformApiCodec();

    private CustomEventPlatformApiCodec() {}

    @Override
    public Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // After the signed cast, (byte) 128 is -128 and (byte) 129 is -127. These match the bytes
      // that writeValue emits as 128 and 129.
      switch (type) {
        case (byte) 128:
          return CustomEventMetricMessage.fromList((ArrayList<Object>) readValue(buffer));
        case (byte) 129:
          return CustomEventDimensionMessage.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    public void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      // The metric and dimension lists are written by the standard list encoding, which calls back
      // into this method for each element.
      if (value instanceof CustomEventMetricMessage) {
        stream.write(128);
        writeValue(stream, ((CustomEventMetricMessage) value).toList());
      } else if (value instanceof CustomEventDimensionMessage) {
        stream.write(129);
        writeValue(stream, ((CustomEventDimensionMessage) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  // Holds the implementation given to setup and forwards every message on the channel to
  // handleTrackEvent.
  private static class CustomEventMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final CustomEventPlatformApi api;

    private CustomEventMessageHandler(CustomEventPlatformApi api) {
      this.api = api;
    }

    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      CustomEventPlatformApi.handleTrackEvent(api, message, reply);
    }
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface CustomEventPlatformApi {

    /** 记录自定义事件*/
    void trackEvent(@NonNull String eventName, @Nullable List<CustomEventMetricMessage> metrics, @Nullable List<CustomEventDimensionMessage> dimensions);

    /** The codec used by CustomEventPlatformApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      return CustomEventPlatformApiCodec.INSTANCE;
    }

    /** Sets up an instance of `CustomEventPlatformApi` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, CustomEventPlatformApi api) {
      // This API has one channel, named after its sole method.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.alicloud_apm.CustomEventPlatformApi.trackEvent", getCodec());
      if (api != null) {
        channel.setMessageHandler(new CustomEventMessageHandler(api));
      } else {
        channel.setMessageHandler(null);
      }
    }

    static void handleTrackEvent(CustomEventPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<>();
      ArrayList<Object> args = (ArrayList<Object>) message;
      // Arguments arrive in the order eventName, metrics, dimensions. Both lists may be null and
      // are passed on unchanged; the name is cast without a null check.
      String eventNameArg = (String) args.get(0);
      List<CustomEventMetricMessage> metricsArg = (List<CustomEventMetricMessage>) args.get(1);
      List<CustomEventDimensionMessage> dimensionsArg = (List<CustomEventDimensionMessage>) args.get(2);
      try {
        // Only exceptions from the implementation become an error reply; a cast above that fails
        // throws before any reply is sent.
        api.trackEvent(eventNameArg, metricsArg, dimensionsArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = wrapError(exception);
      }
      reply.reply(wrapped);
    }
  }

  // Same [code, message, details] layout as the error replies of the other APM channels.
  public static ArrayList<Object> wrapError(Throwable exception) {
    // For example, FlutterError("bad", "msg", 5) becomes ["bad", "msg", 5]. Other exceptions give
    // their toString, their simple class name and a cause-and-stack-trace string.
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
    public final String code;
    public final Object details;

    /**
     * If trackEvent throws this, its code and details reach Dart as given.
     */
    public FlutterError(String code, String message, Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }
}
