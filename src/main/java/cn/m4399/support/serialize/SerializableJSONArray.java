/*
 * Lets a JSON array travel through Java serialization. writeObject stores the array as its JSON
 * text, and readObject parses that text and appends each element. fromJSONObject copies an
 * object's array into a new instance.
 */
package cn.m4399.support.serialize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A JSONArray whose content survives Java serialization, written as its JSON text.
 */
public class SerializableJSONArray extends JSONArray implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A copy of the array under key; empty when there is none.
     */
    public static SerializableJSONArray fromJSONObject(JSONObject obj, String key) {
        SerializableJSONArray array = new SerializableJSONArray();
        array.putAll(obj.optJSONArray(key));
        return array;
    }

    private void putAll(JSONArray source) {
        // The null check makes a missing array give an empty copy.
        for (int i = 0; source != null && i < source.length(); i++) {
            // opt takes each element as it is, nested objects and arrays included.
            put(source.opt(i));
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            putAll(new JSONArray((String) in.readObject()));
        } catch (JSONException e) {
            // Text that does not parse fails the read as a serialization error.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
