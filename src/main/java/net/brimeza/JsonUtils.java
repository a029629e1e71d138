/*
 * Converts data classes to JSON text and back through their own toJson and fromJson methods.
 */
package net.brimeza;

import org.json.JSONObject;

/**
 * The wire format of the jobs: each data class as a JSON object keyed by its descriptors' names.
 */
public class JsonUtils {

    public static String toJson(BinarySerializable object) {
        JSONObject json = new JSONObject();
        try {
            object.toJson(json);
        } catch (ProtocolException e) {
            // ProtocolException becomes an unchecked IllegalStateException, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * Null when the text is not a JSON object or does not read into the class.
     */
    public static <T extends BinarySerializable> T fromJson(String text, Class<T> type) {
        try {
            // The class needs an accessible no-argument constructor. Without one this throws and
            // the method returns null.
            T object = type.getDeclaredConstructor().newInstance();
            object.fromJson(new JSONObject(text));
            return object;
        } catch (Throwable e) {
            // Every failure, including a malformed text or a missing constructor, ends up as null.
            return null;
        }
    }
}
