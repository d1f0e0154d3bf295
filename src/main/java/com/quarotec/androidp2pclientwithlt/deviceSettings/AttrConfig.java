package com.quarotec.androidp2pclientwithlt.deviceSettings;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A device setting that is only the attributes of one element (record mode, video flip, OSD,
 * IR-cut, RTMP, Wi-Fi, AP), read from and written as RESPONSE_PARAM XML.
 */
public class AttrConfig {
    public final Map<String, String> attrs = new LinkedHashMap<>();

    /**
     * Null when there is no text or it is not XML.
     */
    public static AttrConfig fromXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            AttrConfig cfg = new AttrConfig();
            NamedNodeMap map = root.getAttributes();
            for (int i = 0; i < map.getLength(); i++) {
                cfg.attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
            }
            return cfg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String get(String name, String def) {
        String value = attrs.get(name);
        return value == null ? def : value;
    }

    /**
     * The attribute as a number, def when it is missing or not a number.
     */
    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(attrs.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    public AttrConfig set(String name, Object value) {
        attrs.put(name, String.valueOf(value));
        return this;
    }

    public AttrConfig copy() {
        AttrConfig cfg = new AttrConfig();
        cfg.attrs.putAll(attrs);
        return cfg;
    }

    public String toXMLString() {
        StringBuilder sb = new StringBuilder("<RESPONSE_PARAM");
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(e.getValue().replace("&", "&amp;")
                    .replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")).append('"');
        }
        return sb.append("/>").toString();
    }
}
