// Stand-in for the camera: answers its XML message exchange (service MSG_EXCHANGE) by command code with a configuration
// it keeps, starting from stubs/camera_xml_config.xml (system property camera.xmlConfig) and changed by what the app sets.
package com.aliyun.iot.cloud;

import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The data file holds one Answer per code the camera knows (config reads and control commands); its "sets" names the
 * set codes merged into it. An unknown code is answered with Msg_flag -1, as a camera lacking that ability does.
 * Control 1002 restores the settable configuration of the file, 1015 formats the storage named by DevName, 1084 adds
 * the uploaded sound to the file list of 1085, and an Answer with "replaces" becomes the answer of that code once run
 * (an upgrade changes the version).
 */
public class CameraXmlHandler extends CameraServiceHandler {
    public static final int CMD_RESTORE = 1002;
    public static final int CMD_FORMAT = 1015;
    public static final int CMD_UPLOAD_AUDIO = 1084;
    public static final int CMD_AUDIO_FILES = 1085;
    public static final Charset GB2312 = Charset.forName("GB2312");

    /** Code to the XML the camera answers (empty for a command without reply data). */
    public final Map<Integer, String> answers = new HashMap<>();
    private final Map<Integer, Integer> setTargets = new HashMap<>();
    private final Map<Integer, Integer> replaces = new HashMap<>();

    public CameraXmlHandler() {
        load();
    }

    @Override
    public IoTCloud.Reply invoke(CloudCamera camera, String identifier, JSONObject args) {
        if (!"MSG_EXCHANGE".equals(identifier)) {
            return super.invoke(camera, identifier, args);
        }
        try {
            // A message is GB2312 text, as its header says.
            String request = new String(Base64.getMimeDecoder().decode(args.getString("msg")), GB2312);
            Document doc = parse(request);
            Element header = (Element) doc.getElementsByTagName("MESSAGE_HEADER").item(0);
            Node body = doc.getElementsByTagName("MESSAGE_BODY").item(0);
            Element param = firstElement(body);
            int code = Integer.parseInt(header.getAttribute("Msg_code"));
            String reply = handle(code, param == null ? null : toXml(param));
            header.setAttribute("Msg_flag", reply == null ? "-1" : "0");
            String envelope = "<?xml version=\"1.0\" encoding=\"GB2312\"?><XML_TOPSEE>" + toXml(header)
                    + "<MESSAGE_BODY>" + (reply == null ? "" : reply) + "</MESSAGE_BODY></XML_TOPSEE>";
            JSONObject data = new JSONObject();
            data.put("msg", Base64.getEncoder().encodeToString(envelope.getBytes(GB2312)));
            return new IoTCloud.Reply(200, "success", data);
        } catch (Exception e) {
            return new IoTCloud.Reply(IoTCloud.CODE_BAD_REQUEST, "bad message: " + e, null);
        }
    }

    /** The reply body for a code, null when the camera does not know it. */
    synchronized String handle(int code, String param) throws Exception {
        Integer target = setTargets.get(code);
        if (target != null) {
            if (param == null) return null;
            answers.put(target, merge(answers.get(target), param));
            return "";
        }
        if (!answers.containsKey(code)) return null;
        if (code == CMD_RESTORE) {
            Map<Integer, String> kept = new HashMap<>(answers);
            load();
            for (Map.Entry<Integer, String> e : kept.entrySet()) {
                if (!setTargets.containsValue(e.getKey())) answers.put(e.getKey(), e.getValue());
            }
        } else if (code == CMD_UPLOAD_AUDIO && param != null && answers.containsKey(CMD_AUDIO_FILES)) {
            String name = parse(param).getDocumentElement().getAttribute("FileName");
            Document files = parse(answers.get(CMD_AUDIO_FILES));
            if (!answers.get(CMD_AUDIO_FILES).contains("Name=\"" + name + "\"")) {
                Element file = files.createElement("File");
                file.setAttribute("Name", name);
                files.getDocumentElement().appendChild(file);
                answers.put(CMD_AUDIO_FILES, toXml(files.getDocumentElement()));
            }
        } else if (code == CMD_FORMAT) {
            format(param == null ? "" : parse(param).getDocumentElement().getAttribute("DevName"));
        } else if (replaces.containsKey(code)) {
            answers.put(replaces.get(code), answers.get(code));
            return "";
        }
        return answers.get(code);
    }

    private void format(String devName) throws Exception {
        for (Map.Entry<Integer, String> e : answers.entrySet()) {
            if (!e.getValue().contains("DeviceInfo")) continue;
            Document doc = parse(e.getValue());
            org.w3c.dom.NodeList devs = doc.getElementsByTagName("DeviceInfo");
            for (int i = 0; i < devs.getLength(); i++) {
                Element dev = (Element) devs.item(i);
                if (dev.getAttribute("DevName").equals(devName)) dev.setAttribute("Free", dev.getAttribute("Total"));
            }
            e.setValue(toXml(doc.getDocumentElement()));
        }
    }

    /** The root's attributes are overwritten and each child replaces the stored children of its name. */
    private static String merge(String stored, String update) throws Exception {
        if (stored == null || stored.isEmpty()) return update;
        Document doc = parse(stored);
        Element root = doc.getDocumentElement();
        Element in = parse(update).getDocumentElement();
        NamedNodeMap attrs = in.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            root.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        for (Node c = in.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() != Node.ELEMENT_NODE) continue;
            org.w3c.dom.NodeList old = root.getElementsByTagName(c.getNodeName());
            for (int i = old.getLength() - 1; i >= 0; i--) {
                if (old.item(i).getParentNode() == root) root.removeChild(old.item(i));
            }
        }
        for (Node c = in.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) root.appendChild(doc.importNode(c, true));
        }
        return toXml(root);
    }

    private synchronized void load() {
        answers.clear();
        setTargets.clear();
        replaces.clear();
        try {
            Element root = parse(readFile()).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) continue;
                Element a = (Element) n;
                int code = Integer.parseInt(a.getAttribute("code"));
                Element content = firstElement(a);
                answers.put(code, content == null ? "" : toXml(content));
                for (String set : a.getAttribute("sets").split(",")) {
                    if (!set.trim().isEmpty()) setTargets.put(Integer.parseInt(set.trim()), code);
                }
                if (a.hasAttribute("replaces")) replaces.put(code, Integer.parseInt(a.getAttribute("replaces")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("camera configuration not readable", e);
        }
    }

    private static String readFile() throws Exception {
        String path = System.getProperty("camera.xmlConfig", "stubs/camera_xml_config.xml");
        File file = new File(path);
        if (!file.isFile()) {
            Properties config = new Properties();
            try (InputStream in = CameraXmlHandler.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
                config.load(in);
            }
            File manifest = new File(config.getProperty("android_merged_manifest"));
            file = new File(manifest.getParentFile().getParentFile().getParentFile(), path);
        }
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Element firstElement(Node parent) {
        if (parent == null) return null;
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) return (Element) c;
        }
        return null;
    }

    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String toXml(Node node) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(node), new StreamResult(w));
        return w.toString();
    }
}
