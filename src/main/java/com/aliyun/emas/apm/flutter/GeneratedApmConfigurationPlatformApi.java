/*
 * Message-channel bindings that let the Dart side set the APM environment and logger level. setup
 * registers one BasicMessageChannel per method on the given messenger. Each handler decodes the
 * argument list and calls the API. It then replies with either a one-element success list or the
 * three-element error list built by wrapError.
 */
package com.aliyun.emas.apm.flutter;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;

/**
 * Generated Android bindings for the Dart side.
 */
public class GeneratedApmConfigurationPlatformApi {

    /**
     * Dart sends the level as an integer, which is decoded through values()[index]. Declaration
     * order must therefore stay aligned with the index values and with the Dart enum; the index
     * field itself is not read when decoding.
     */
    static public enum ApmLoggerLevel {
        ERROR(0),
        WARNING(1),
        NOTICE(2),
        INFO(3),
        DEBUG(4);

        final int index;

        ApmLoggerLevel(int index) {
            this.index = index;
        }
    }

    static public enum ApmEnvironment {
        PRE(0),
        PRODUCTION(1);

        final int index;
        ApmEnvironment(int index) {
            this.index = index;
        }
    }

    /**
     * Lets an API implementation choose the code, message and details that the Dart side receives,
     * in place of a generic wrap of the exception.
     */
    static public class FlutterError extends RuntimeException {

        /**
         * The error code.
         */
        public final String code;

        /**
         * The error details. Must be a datatype supported by the api codec.
         */
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }
    }

    /**
     * Error replies always hold three entries: code, message and details. A FlutterError supplies
     * them directly. Any other throwable maps to its toString as the code, its simple class name
     * as the message, and its cause plus stack trace as the details.
     */
    public static ArrayList<Object> wrapError(Throwable exception) {
        ArrayList<Object> errorList = new ArrayList<Object>(3);
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            errorList.add(error.code);
            errorList.add(error.getMessage());
            errorList.add(error.details);
        } else {
            errorList.add(exception.toString());
            errorList.add(exception.getClass().getSimpleName());
            errorList.add(
                    "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        }
        return errorList;
    }

    /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
    public interface ApmConfigurationPlatformApi {
        void setEnvironment(ApmEnvironment env);
        void setLoggerLevel(ApmLoggerLevel logLevel);

        /** The codec used by ApmConfigurationPlatformApi. */
        static MessageCodec<Object> getCodec() { return new StandardMessageCodec(); }

        /**
         * Sets up an instance of `ApmConfigurationPlatformApi` to handle messages through the `binaryMessenger`.
         */
        static void setup(BinaryMessenger binaryMessenger, ApmConfigurationPlatformApi api) {
            {
                // Channel names combine the package and method name and must match the Dart side
                // exactly. With a null api the existing handler is removed.
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.ApmConfigurationPlatformApi.setLoggerLevel", getCodec());
                if (api != null) {
                    channel.setMessageHandler((message, reply) -> setLoggerLevel(api, message, reply));
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger, "dev.flutter.pigeon.alicloud_apm.ApmConfigurationPlatformApi.setEnvironment", getCodec());
                if (api != null) {
                    channel.setMessageHandler((message, reply) -> setEnvironment(api, message, reply));
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }

        static void setLoggerLevel(ApmConfigurationPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            // The argument list holds one entry. A null entry becomes a null level passed to the
            // API; otherwise the integer selects by ordinal, so 4 gives DEBUG.
            ApmLoggerLevel logLevelArg = args.get(0) == null ? null : ApmLoggerLevel.values()[(int) args.get(0)];
            try {
                api.setLoggerLevel(logLevelArg);
                // Success is signalled by a single null element in the reply list.
                wrapped.add(0, null);
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }
        /**
         * Same shape as setLoggerLevel: 0 selects PRE and 1 selects PRODUCTION, and any throwable
         * from the API becomes a wrapped error reply.
         */
        static void setEnvironment(ApmConfigurationPlatformApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
            ArrayList<Object> wrapped = new ArrayList<Object>();
            ArrayList<Object> args = (ArrayList<Object>) message;
            ApmEnvironment envArg = args.get(0) == null ? null : ApmEnvironment.values()[(int) args.get(0)];
            try {
                api.setEnvironment(envArg);
                wrapped.add(0, null);
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        }

    }
}
