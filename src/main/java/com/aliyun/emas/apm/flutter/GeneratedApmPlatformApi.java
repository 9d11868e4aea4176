/*
 * Defines the messages and channel wiring for Dart's start and user calls. Two data classes travel
 * as positional lists under custom codec tags, and setup binds one BasicMessageChannel per method
 * name. Each static handler unpacks the argument list, calls the ApmPlatformApi implementation and
 * replies. The reply is a one-element list holding null on success, or the three-element list from
 * wrapError when the implementation throws. The codec tags, the list positions in toList and
 * fromList, and the channel names must all agree with the Dart side, or a call cannot be decoded.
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
public class GeneratedApmPlatformApi {

  /**
   * 启动参数
   * <p>
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static final class ApmOptionsMessage {
    /**
     * Required. It is set only through setAppKey, which rejects null, so fromList throws
     * IllegalStateException when position 0 of the incoming list is null.
     */
    private @NonNull String appKey;

    public @NonNull String getAppKey() {
      return appKey;
    }

    public void setAppKey(@NonNull String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"appKey\" is null.");
      }
      this.appKey = setterArg;
    }

    /**
     * Required like appKey, and held at position 1 in the list form.
     */
    private @NonNull String appSecret;

    public @NonNull String getAppSecret() {
      return appSecret;
    }

    public void setAppSecret(@NonNull String setterArg) {
      if (setterArg == null) {
        throw new IllegalStateException("Nonnull field \"appSecret\" is null.");
      }
      this.appSecret = setterArg;
    }

    /**
     * Optional. It may stay null both in the object and at position 2 of its list.
     */
    private @Nullable String appRsaSecret;

    public @Nullable String getAppRsaSecret() {
      return appRsaSecret;
    }

    public void setAppRsaSecret(@Nullable String setterArg) {
      this.appRsaSecret = setterArg;
    }

    private @Nullable String channel;

    public @Nullable String getChannel() {
      return channel;
    }

    public void setChannel(@Nullable String setterArg) {
      this.channel = setterArg;
    }

    private @Nullable String userId;

    public @Nullable String getUserId() {
      return userId;
    }

    public void setUserId(@Nullable String setterArg) {
      this.userId = setterArg;
    }

    private @Nullable String userNick;

    public @Nullable String getUserNick() {
      return userNick;
    }

    public void setUserNick(@Nullable String setterArg) {
      this.userNick = setterArg;
    }

    /** 启用的组件: crashAnalysis, performance, remoteLog, customEvent */
    private @Nullable List<String> components;

    public @Nullable List<String> getComponents() {
      return components;
    }

    /**
     * Stores the list as given, without copying, so later changes by the caller show through
     * getComponents.
     */
    public void setComponents(@Nullable List<String> setterArg) {
      this.components = setterArg;
    }

    /** Positions 0 to 6 must match fromList and the Dart class. */
    public @NonNull ArrayList<Object> toList() {
      ArrayList<Object> toListResult = new ArrayList<>(7);
      toListResult.add(appKey);
      toListResult.add(appSecret);
      toListResult.add(appRsaSecret);
      toListResult.add(channel);
      toListResult.add(userId);
      toListResult.add(userNick);
      toListResult.add(components);
      return toListResult;
    }

    /**
     * Reads by index, so a list with fewer than seven elements throws IndexOutOfBoundsException
     * and a wrongly typed element throws ClassCastException. The codec calls this while decoding
     * tag 128.
     */
    public static @NonNull ApmOptionsMessage fromList(@NonNull ArrayList<Object> list) {
      ApmOptionsMessage pigeonResult = new ApmOptionsMessage();
      pigeonResult.setAppKey((String) list.get(0));
      pigeonResult.setAppSecret((String) list.get(1));
      pigeonResult.setAppRsaSecret((String) list.get(2));
      pigeonResult.setChannel((String) list.get(3));
      pigeonResult.setUserId((String) list.get(4));
      pigeonResult.setUserNick((String) list.get(5));
      // The unchecked cast does not check element types; a non-string element shows up only when a
      // reader casts it.
      pigeonResult.setComponents((List<String>) list.get(6));
      return pigeonResult;
    }
  }

  /**
   * 自定义属性
   * <p>
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static final class CustomKeyValueMessage {
    /**
     * Both fields may be null, so a property can arrive with no key or no value, and nothing here
     * filters such pairs.
     */
    private @Nullable String key;

    public @Nullable String getKey() {
      return key;
    }

    public void setKey(@Nullable String setterArg) {
      this.key = setterArg;
    }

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

    /**
     * Called by the codec for tag 129. It expects at least two elements, key first and value
     * second.
     */
    public static @NonNull CustomKeyValueMessage fromList(@NonNull ArrayList<Object> list) {
      CustomKeyValueMessage pigeonResult = new CustomKeyValueMessage();
      pigeonResult.setKey((String) list.get(0));
      pigeonResult.setValue((String) list.get(1));
      return pigeonResult;
    }
  }

  // Tags 128 and 129 carry the two message classes; every other value uses the standard encoding.
  public static class ApmPlatformApiCodec extends StandardMessageCodec {
    /**
     * A single shared instance; the codec has no fields, so one instance can serve every channel.
     */
    public static final ApmPlatformApiCodec INSTANCE = new ApmPlatformApiCodec();

    private ApmPlatformApiCodec() {}

    @Override
    public Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // The tag is compared as a signed byte, so (byte) 128 is -128 and (byte) 129 is -127. These
      // are the values that stream.write(128) and stream.write(129) produce once read back.
      switch (type) {
        case (byte) 128:
          // The payload after the tag is read as an ordinary standard value, namely the list
          // written by toList.
          return ApmOptionsMessage.fromList((ArrayList<Object>) readValue(buffer));
        case (byte) 129:
          return CustomKeyValueMessage.fromList((ArrayList<Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    public void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      // Writing mirrors reading: the tag byte goes first, then the toList form. A list of
      // CustomKeyValueMessage comes back through this method once per element, because the
      // standard list encoding calls writeValue for each item.
      if (value instanceof ApmOptionsMessage) {
        stream.write(128);
        writeValue(stream, ((ApmOptionsMessage) value).toList());
      } else if (value instanceof CustomKeyValueMessage) {
        stream.write(129);
        writeValue(stream, ((CustomKeyValueMessage) value).toList());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface ApmPlatformApi {

    /** 启动*/
    void start(@NonNull ApmOptionsMessage options);
    /** 设置用户ID*/
    void setUserId(@Nullable String userId);
    /** 设置用户昵称*/
    void setUserNick(@Nullable String userNick);
    /** 批量设置自定义属性*/
    void setCustomProperties(@NonNull List<CustomKeyValueMessage> properties);
    /** 设置自定义属性*/
    void setCustomProperty(@NonNull CustomKeyValueMessage property);

    /** The codec used by ApmPlatformApi. */
    static @NonNull MessageCodec<Object> getCodec() {
      return ApmPlatformApiCodec.INSTANCE;
    }

    /**
     * Sets up an instance of `ApmPlatformApi` to handle messages through the `binaryMessenger`. The
     * handler index of each channel is its position here, as ApmPlatformMessageHandler reads it.
     */
    static void setup(BinaryMessenger binaryMessenger, ApmPlatformApi api) {
      // Each channel name is the fixed prefix plus a method name; for i = 2 it is
      // dev.flutter.pigeon.alicloud_apm.ApmPlatformApi.setUserNick. Renaming or reordering this
      // array changes both the names and the indexes given to the handlers.
      String[] methods = {"start", "setUserId", "setUserNick", "setCustomProperties", "setCustomProperty"};
      for (int i = 0; i < methods.length; i++) {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.ApmPlatformApi." + methods[i], getCodec());
        // With a null api every channel's handler is cleared, which is how the plugin detaches.
        if (api != null) {
          channel.setMessageHandler(new ApmPlatformMessageHandler(api, i));
        } else {
          channel.setMessageHandler(null);
        }
      }
    }

    /**
     * Handles start. The argument is already an ApmOptionsMessage because the codec decoded tag
     * 128. Only the call to the implementation sits inside the try, so only its exceptions become
     * error replies.
     */
    static void handleFirstChannelMessage(ApmPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<>();
      ArrayList<Object> args = (ArrayList<Object>) message;
      ApmOptionsMessage optionsArg = (ApmOptionsMessage) args.get(0);
      try {
        api.start(optionsArg);
        // A void call replies with a one-element list holding null; an error reply has wrapError's
        // three elements instead.
        wrapped.add(0, null);
      } catch (Throwable exception) {
        // Any Throwable, Errors included, becomes an error reply, so the handler still replies.
        wrapped = wrapError(exception);
      }
      reply.reply(wrapped);
    }

    static void handleSecondChannelMessage(ApmPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<>();
      ArrayList<Object> args = (ArrayList<Object>) message;
      // A null userId is passed to the implementation unchanged.
      String userIdArg = (String) args.get(0);
      try {
        api.setUserId(userIdArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = wrapError(exception);
      }
      reply.reply(wrapped);
    }

    static void handleThirdChannelMessage(ApmPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<>();
      ArrayList<Object> args = (ArrayList<Object>) message;
      String userNickArg = (String) args.get(0);
      try {
        api.setUserNick(userNickArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = wrapError(exception);
      }
      reply.reply(wrapped);
    }

    static void handleFourthChannelMessage(ApmPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<>();
      ArrayList<Object> args = (ArrayList<Object>) message;
      // The elements were decoded under tag 129 as CustomKeyValueMessage. The list may be empty
      // and is passed on as it is.
      List<CustomKeyValueMessage> propertiesArg = (List<CustomKeyValueMessage>) args.get(0);
      try {
        api.setCustomProperties(propertiesArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = wrapError(exception);
      }
      reply.reply(wrapped);
    }

    static void handleFifthChannelMessage(ApmPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
      ArrayList<Object> wrapped = new ArrayList<>();
      ArrayList<Object> args = (ArrayList<Object>) message;
      CustomKeyValueMessage propertyArg = (CustomKeyValueMessage) args.get(0);
      try {
        api.setCustomProperty(propertyArg);
        wrapped.add(0, null);
      } catch (Throwable exception) {
        wrapped = wrapError(exception);
      }
      reply.reply(wrapped);
    }
  }

  // Same [code, message, details] layout as the error replies of the other APM channels.
  public static ArrayList<Object> wrapError(Throwable exception) {
    // A FlutterError becomes [code, message, details]; any other exception becomes [toString(),
    // simple class name, cause and stack trace]. For example, an IllegalStateException with
    // message "x" gives ["java.lang.IllegalStateException: x", "IllegalStateException", "Cause:
    // null, Stacktrace: ..."].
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
     * Sent as the first element of the error reply. It may be null, since nothing checks it.
     */
    public final String code;
    public final Object details;

    /**
     * An implementation can throw this to choose the code and details that Dart receives, in place
     * of the class-name form that wrapError builds for other exceptions.
     */
    public FlutterError(String code, String message, Object details) {
      super(message);
      this.code = code;
      this.details = details;
    }
  }
}
