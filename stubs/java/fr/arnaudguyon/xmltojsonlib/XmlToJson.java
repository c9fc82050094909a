/*
 * Stand-in for XmlToJson of the xmltojsonlib library (not served by Maven Central); only what the
 * PDA converters call. The root element becomes the one key of the JSON object; an element with
 * children or attributes becomes an object, a repeated child name an array, a text-only element
 * its text.
 */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlToJson {

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                JSONObject json = new JSONObject();
                json.put(root.getTagName(), convert(root));
                return new XmlToJson(json);
            } catch (Exception e) {
                throw new IllegalArgumentException("not XML: " + e.getMessage(), e);
            }
        }

        private static Object convert(Element element) throws JSONException {
            JSONObject object = new JSONObject();
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                object.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
            boolean hasChild = false;
            NodeList children = element.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (!(node instanceof Element)) {
                    continue;
                }
                hasChild = true;
                Element child = (Element) node;
                Object value = convert(child);
                Object old = object.opt(child.getTagName());
                if (old == null) {
                    object.put(child.getTagName(), value);
                } else if (old instanceof JSONArray) {
                    ((JSONArray) old).put(value);
                } else {
                    JSONArray array = new JSONArray();
                    array.put(old);
                    array.put(value);
                    object.put(child.getTagName(), array);
                }
            }
            // An element with attributes or children loses its own text here; the library keeps it
            // under a content key.
            if (!hasChild && attributes.getLength() == 0) {
                return element.getTextContent();
            }
            return object;
        }
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
