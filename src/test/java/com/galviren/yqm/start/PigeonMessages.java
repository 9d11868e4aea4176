/*
 * Maps a channel name of the form PREFIX + API + "." + method to a generated holder class and its
 * nested API class, both found by reflection. The codec method returns the API's static codec. The
 * convert method turns decoded lists and maps into instances of the holder's nested message
 * classes by calling one setter per key, with numbers and enum values coerced through the as
 * method. Values it cannot place come back unchanged.
 */
package com.galviren.yqm.start;

import io.flutter.plugin.common.MessageCodec;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dart's side of the APM's pigeon channels (dev.flutter.pigeon.alicloud_apm.API.METHOD): the API's
 * codec, and the JSON objects of a line turned into the API's message classes, matched by their
 * setters (numbers to the setter's type, enums by index or name).
 */
final class PigeonMessages {
    static final String PREFIX = "dev.flutter.pigeon.alicloud_apm.";
    /**
     * The holder whose public nested classes are the candidate message types for convert.
     */
    private final Class<?> generated;
    private final Class<?> api;

    private PigeonMessages(Class<?> generated, Class<?> api) {
        this.generated = generated;
        this.api = api;
    }

    /** The API of the channel, or null for other channels. */
    static PigeonMessages of(String channel) {
        // The channel needs a dot after the API name: PREFIX + "API.log" yields the name "API",
        // while a name with no further dot is rejected.
        if (!channel.startsWith(PREFIX) || channel.indexOf('.', PREFIX.length()) < 0) {
            return null;
        }
        String name = channel.substring(PREFIX.length(), channel.indexOf('.', PREFIX.length()));
        try {
            // Both classes are named from the same segment; if either is missing, the channel is
            // treated as one this class does not handle.
            Class<?> generated = Class.forName("com.aliyun.emas.apm.flutter.Generated" + name);
            return new PigeonMessages(generated, Class.forName(generated.getName() + "$" + name));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    MessageCodec<Object> codec() throws ReflectiveOperationException {
        // getCodec is static, so it is invoked with a null receiver.
        return (MessageCodec<Object>) api.getMethod("getCodec").invoke(null);
    }

    /**
     * Lists convert item by item; a map becomes an instance of the first nested class, in
     * getClasses order, that has a setter for every key and whose setters accept the converted
     * values.
     */
    Object convert(Object value) throws ReflectiveOperationException {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            for (Class<?> type : generated.getClasses()) {
                if (type.isEnum() || type.isInterface() || !hasSetters(type, map)) {
                    continue;
                }
                // Messages with the same field names (a metric and a dimension) differ in their types.
                try {
                    // An IllegalArgumentException from a setter whose parameter type does not fit
                    // moves on to the next candidate class.
                    Object message = type.getConstructor().newInstance();
                    for (Map.Entry<?, ?> entry : map.entrySet()) {
                        Method setter = setter(type, String.valueOf(entry.getKey()));
                        setter.invoke(message, as(setter.getParameterTypes()[0], convert(entry.getValue())));
                    }
                    return message;
                } catch (IllegalArgumentException e) {
                    continue;
                }
            }
        }
        // A map no class accepts, and any other value, is returned as it was.
        return value;
    }

    private static boolean hasSetters(Class<?> type, Map<?, ?> map) {
        for (Object key : map.keySet()) {
            if (setter(type, String.valueOf(key)) == null) {
                return false;
            }
        }
        // An empty map matches no class, so it stays a map.
        return !map.isEmpty();
    }

    private static Method setter(Class<?> type, String field) {
        // The key "metricName" looks for setMetricName, and the first public one-parameter method
        // with that name is taken.
        String name = "set" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object as(Class<?> type, Object value) {
        // Decoded numbers are widened to a Long or Double parameter; an enum is taken by ordinal
        // (1 gives the second constant) or by its exact name.
        if (value instanceof Number && type == Long.class) {
            return ((Number) value).longValue();
        } else if (value instanceof Number && type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Number && type.isEnum()) {
            return type.getEnumConstants()[((Number) value).intValue()];
        } else if (value instanceof String && type.isEnum()) {
            return Enum.valueOf((Class) type, (String) value);
        }
        return value;
    }
}
