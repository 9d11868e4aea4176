/*
 * Carries remote-logging calls from Dart to a Java RemoteLogPlatformApi: changing the upload
 * level, triggering an upload for a module, and writing one log entry. Log entries travel as
 * RemoteLogMessage objects. A custom codec writes each one as type byte 128 followed by a
 * six-element field list and rebuilds it on read. Levels travel as their enum index. setup
 * registers three channels whose handlers forward to static handle methods, and every reply is
 * either a one-element result list or a three-element error list from wrapError.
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

/** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class GeneratedRemoteLogPlatformApi {

  /**
   * 日志级别
   * <p>
   * Generated class from Pigeon that represents data sent in messages.
   */
  public enum RemoteLogLevelMessage {
    /**
     * The numbers equal the declaration order, which matters because decoding indexes values()
     * with the received integer: 3 maps to INFO only while the constants stay in this order.
     */
    OFF(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);

    /**
     * Sent over the channel in place of the constant. The implementation also stores it as a plain
     * long level.
     */
    final int index;

    private RemoteLogLevelMessage(final int index) {
      this.index = index;
    }
  }

  /**
   * 日志数据
   * <p>
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static final class RemoteLogMessage {
    /** 日志模块名*/
    private @NonNull String moduleName;

    public @NonNull String getModuleName() {
      return moduleName;
    }

    /**
     * Rejecting null here also makes build() and fromList throw when a required field is missing.
     */
    public void setModuleName(@NonNull String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"moduleName\" is null.");
      }
      this.moduleName = setterArg;
    }

    /** 日志级别*/
    private @NonNull RemoteLogLevelMessage level;

    public @NonNull RemoteLogLevelMessage getLevel() {
      return level;
    }

    /**
     * Required like moduleName; a null level throws rather than being stored.
     */
    public void setLevel(@NonNull RemoteLogLevelMessage setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"level\" is null.");
      }
      this.level = setterArg;
    }

    /** 日志内容*/
    private @NonNull String message;

    public @NonNull String getMessage() {
      return message;
    }

    /**
     * Required; the log text itself must be present, though it may be an empty string.
     */
    public void setMessage(@NonNull String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"message\" is null.");
      }
      this.message = setterArg;
    }

    /** 错误名*/
    private @Nullable String errorName;

    public @Nullable String getErrorName() {
      return errorName;
    }

    /**
     * Optional, so there is no null check; the same holds for errorMessage and stackTrace.
     */
    public void setErrorName(@Nullable String setterArg) {
      this.errorName = setterArg;
    }

    /** 错误内容*/
    private @Nullable String errorMessage;

    public @Nullable String getErrorMessage() {
      return errorMessage;
    }

    public void setErrorMessage(@Nullable String setterArg) {
      this.errorMessage = setterArg;
    }

    /** 错误栈*/
    private @Nullable String stackTrace;

    public @Nullable String getStackTrace() {
      return stackTrace;
    }

    public void setStackTrace(@Nullable String setterArg) {
      this.stackTrace = setterArg;
    }

    /**
     * Builder for {@link RemoteLogMessage}.
     */
    public static final class Builder {

      /**
       * Builder fields start null and are not checked until build(), so the setters may be called
       * in any order.
       */
      private @Nullable String moduleName;

      public @NonNull Builder setModuleName(@NonNull String setterArg) {
        this.moduleName = setterArg;
        return this;
      }

      private @Nullable RemoteLogLevelMessage level;

      public @NonNull Builder setLevel(@NonNull RemoteLogLevelMessage setterArg) {
        this.level = setterArg;
        return this;
      }

      private @Nullable String message;

      public @NonNull Builder setMessage(@NonNull String setterArg) {
        this.message = setterArg;
        return this;
      }

      private @Nullable String errorName;

      public @NonNull Builder setErrorName(@Nullable String setterArg) {
        this.errorName = setterArg;
        return this;
      }

      private @Nullable String errorMessage;

      public @NonNull Builder setErrorMessage(@Nullable String setterArg) {
        this.errorMessage = setterArg;
        return this;
      }

      private @Nullable String stackTrace;

      public @NonNull Builder setStackTrace(@Nullable String setterArg) {
        this.stackTrace = setterArg;
        return this;
      }

      /**
       * build() goes through the instance setters, so an unset moduleName, level or message throws
       * IllegalStateException here; the three error fields may stay null.
       */
      public @NonNull RemoteLogMessage build() {
        RemoteLogMessage pigeonReturn = new RemoteLogMessage();
        pigeonReturn.setModuleName(moduleName);
        pigeonReturn.setLevel(level);
        pigeonReturn.setMessage(message);
        pigeonReturn.setErrorName(errorName);
        pigeonReturn.setErrorMessage(errorMessage);
        pigeonReturn.setStackTrace(stackTrace);
        return pigeonReturn;
      }
    }

    /**
     * The order here defines the wire layout that fromList reads back by position: module, level
     * index, message, error name, error message, stack trace.
     */
    public @NonNull ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<>(6);
      toListResult.add(moduleName);
      // The enum is replaced by its index because the standard codec cannot write enum values;
      // WARN, for example, is sent as the integer 2.
      toListResult.add((level == null) ? null : level.index);
      toListResult.add(message);
      toListResult.add(errorName);
      toListResult.add(errorMessage);
      toListResult.add(stackTrace);
      return toListResult;
    }

    /**
     * Reads fields by position, so the list needs at least six elements. A null in slot 0, 1 or 2
     * throws through the required setters.
     */
    public static @NonNull RemoteLogMessage fromList(@NonNull ArrayList<Object> list) {
      RemoteLogMessage pigeonResult = new RemoteLogMessage();
      Object moduleName = list.get(0);
      pigeonResult.setModuleName((String)moduleName);
      Object level = list.get(1);
      // The integer indexes values() directly, so 1 gives ERROR and an index outside 0..4 throws
      // ArrayIndexOutOfBoundsException.
      pigeonResult.setLevel((level == null) ? null : RemoteLogLevelMessage.values()[(int)level]);
      Object message = list.get(2);
      pigeonResult.setMessage((String)message);
      Object errorName = list.get(3);
      pigeonResult.setErrorName((String)errorName);
      Object errorMessage = list.get(4);
      pigeonResult.setErrorMessage((String)errorMessage);
      Object stackTrace = list.get(5);
      pigeonResult.setStackTrace((String)stackTrace);
      return pigeonResult;
    }
  }

  // Extends the standard codec with one extra type tag so RemoteLogMessage can cross the channel;
  // every other value uses the standard encoding.
  public static class RemoteLogPlatformApiCodec extends StandardMessageCodec {
    /**
     * One shared instance; the private constructor keeps getCodec returning this object.
     */
    public static final RemoteLogPlatformApiCodec INSTANCE = new RemoteLogPlatformApiCodec();

    private RemoteLogPlatformApiCodec() {}

    @Override
    public Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // 128 is the tag writeValue emits for RemoteLogMessage. The bytes after it are a list,
        // which readValue decodes and fromList turns back into the object.
        case (byte)128:
          return RemoteLogMessage.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    public void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof RemoteLogMessage) {
        // Writes the tag byte, then recurses with the field list, which falls through to the
        // standard list encoding.
        stream.write(128);
        writeValue(stream, ((RemoteLogMessage) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  // Forwards messages on the updateLogLevel channel to handleUpdateLogLevel with the api captured
  // at construction.
  private static class RemoteLogMessageHandler implements BasicMessageChannel.MessageHandler<Object> {
    private final RemoteLogPlatformApi api;

    private RemoteLogMessageHandler(RemoteLogPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      RemoteLogPlatformApi.handleUpdateLogLevel(api, message, reply);
    }
  }
  // Forwards messages on the uploadLog channel to handleUploadLog.
  private static class RemoteLogMessageHandler1 implements BasicMessageChannel.MessageHandler<Object> {
    private final RemoteLogPlatformApi api;

    private RemoteLogMessageHandler1(RemoteLogPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      RemoteLogPlatformApi.handleUploadLog(api, message, reply);
    }
  }
  // Forwards messages on the log channel to handleLog.
  private static class RemoteLogMessageHandler2 implements BasicMessageChannel.MessageHandler<Object> {
    private final RemoteLogPlatformApi api;

    private RemoteLogMessageHandler2(RemoteLogPlatformApi api) {
      this.api = api;
    }

    @SuppressWarnings("ConstantConditions")
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
      RemoteLogPlatformApi.handleLog(api, message, reply);
    }
  }

  /**
   * Generated interface from Pigeon that represents a handler of messages from Flutter.
   */
  public interface RemoteLogPlatformApi {

    /** 更改日志上报级别*/
    Long updateLogLevel(RemoteLogLevelMessage level);
    /** 主动上传日志*/
    void uploadLog(@NonNull String moduleName);
    /** 日志*/
    void log(RemoteLogMessage message);

    /** The codec used by RemoteLogPlatformApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      // Every channel in setup uses this codec, so log entries arrive already decoded as
      // RemoteLogMessage.
      return RemoteLogPlatformApiCodec.INSTANCE;
    }

    /** Sets up an instance of `RemoteLogPlatformApi` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, RemoteLogPlatformApi api) {
      {
        // One channel per operation; a null api clears the handler, as in the other blocks.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.RemoteLogPlatformApi.updateLogLevel", getCodec());
        if (api != null) {
          channel.setMessageHandler(new RemoteLogMessageHandler(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.RemoteLogPlatformApi.uploadLog", getCodec());
        if (api != null) {
          channel.setMessageHandler(new RemoteLogMessageHandler1(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.RemoteLogPlatformApi.log", getCodec());
        if (api != null) {
          channel.setMessageHandler(new RemoteLogMessageHandler2(api));
        } else {
          channel.setMessageHandler(null);
        }
      }
    }
    @SuppressWarnings("ConstantConditions")
    static void handleUpdateLogLevel(RemoteLogPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // The level arrives as its integer index and is mapped back through values(); a
                // null argument stays null.
                RemoteLogLevelMessage levelArg = args.get(0) == null ? null : RemoteLogLevelMessage.values()[(int)args.get(0)];
                try {
                  // Unlike the void handlers, slot 0 holds the Long that updateLogLevel returns.
                  wrapped.add(0, api.updateLogLevel(levelArg));
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleUploadLog(RemoteLogPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // The module name is passed on unchecked; the interface marks it @NonNull.
                String moduleNameArg = (String)args.get(0);
                try {
                  api.uploadLog(moduleNameArg);
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
    @SuppressWarnings("ConstantConditions")
    static void handleLog(RemoteLogPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
                ArrayList<Object> wrapped = new ArrayList<>();
                ArrayList<Object> args = (ArrayList<Object>) message;
                // The codec has already turned the tagged payload into a RemoteLogMessage, so a
                // direct cast is enough.
                RemoteLogMessage messageArg = (RemoteLogMessage)args.get(0);
                try {
                  api.log(messageArg);
                  wrapped.add(0, null);
                }
                catch (Throwable exception) {
                  wrapped = wrapError(exception);
                }
                reply.reply(wrapped);
    }
  }
  // Same [code, message, details] layout as the launch API's error list. A plain exception
  // contributes toString(), its simple class name, and its cause plus stack trace.
  public static ArrayList<Object> wrapError(Throwable exception) {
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
     * Lets an implementation choose the error code and details that end up in slots 0 and 2 of the
     * reply.
     */
    public FlutterError(String code, String message, Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }
}
