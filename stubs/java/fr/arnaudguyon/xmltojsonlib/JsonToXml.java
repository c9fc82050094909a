/*
 * Stand-in for JsonToXml of the xmltojsonlib library (not served by Maven Central); only what the
 * PDA converters call. A JSON object becomes elements named by its keys, an array repeats its
 * element, any other value becomes the element's text (escaped).
 */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonToXml {

    private final JSONObject json;

    private JsonToXml(JSONObject json) {
        this.json = json;
    }

    /**
     * Every key here becomes a child element, and a value can only be element text. The library's
     * Builder also has forceAttribute and forceContent, which turn chosen keys into attributes or
     * text.
     */
    public static class Builder {
        private final JSONObject json;

        public Builder(String jsonString) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public JsonToXml build() {
            return new JsonToXml(json);
        }
    }

    /** The XML text, each level indented by indent spaces (0: no line breaks). */
    public String toFormattedString(int indent) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        if (indent > 0) {
            sb.append('\n');
        }
        writeObject(sb, json, indent, 0);
        return sb.toString();
    }

    @Override
    public String toString() {
        return toFormattedString(0);
    }

    private void writeObject(StringBuilder sb, JSONObject object, int indent, int level) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    writeElement(sb, key, array.opt(i), indent, level);
                }
            } else {
                writeElement(sb, key, value, indent, level);
            }
        }
    }

    private void writeElement(StringBuilder sb, String name, Object value, int indent, int level) {
        pad(sb, indent, level);
        sb.append('<').append(name).append('>');
        if (value instanceof JSONObject) {
            if (indent > 0) {
                sb.append('\n');
            }
            writeObject(sb, (JSONObject) value, indent, level + 1);
            pad(sb, indent, level);
        } else if (value != null && value != JSONObject.NULL) {
            sb.append(escape(String.valueOf(value)));
        }
        sb.append("</").append(name).append('>');
        if (indent > 0) {
            sb.append('\n');
        }
    }

    private static void pad(StringBuilder sb, int indent, int level) {
        for (int i = 0; i < indent * level; i++) {
            sb.append(' ');
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
