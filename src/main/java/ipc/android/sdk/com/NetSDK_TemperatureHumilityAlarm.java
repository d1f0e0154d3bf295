/*
 * Converts temperature and humidity alarm settings, plus a list of IO output actions, to and from
 * XML. It uses the JDK DOM parser and Transformer rather than the inherited XStream. Static
 * fromXML reads ten integer attributes from the root element, then reads each element child of the
 * first IOOutputAction element. toXMLString writes a Temp_humidity root with the same attributes
 * and an IOOutputAction child that holds one OutputChannelAction per list entry.
 */
package ipc.android.sdk.com;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 温湿度
 */
public class NetSDK_TemperatureHumilityAlarm extends AbstractDataSerialBase implements Cloneable {

	/**
	 * 温度使能
	 */
	public int temp_enable = 0;

	/**
	 * 温度上限
	 */
	public int temp_upper_limit = 90;

	/**
	 * 温度下限
	 */
	public int temp_lower_limit = 10;

	/**
	 * 温度传感器范围
	 */
	public int temp_range_lower = -50;
	public int temp_range_upper = 100;

	/**
	 * 湿度使能
	 */
	public int humidity_enable = 0;
	/**
	 * 湿度上限
	 */
	public int humidity_upper_limit = 10;
	/**
	 * 湿度下限
	 */
	public int humidity_lower_limit = 30;
	/**
	 * 湿度传感器范围
	 */
	public int humidity_range_lower = 0;
	public int humidity_range_upper = 100;

	/**
	 * A static nested type, so static fromXML can create actions without an enclosing instance.
	 */
	public static class OutputChannelAction{
		/**
		 * 开关 0=关闭 1=打开
		 */
		public int Enable = 0;
		/**
		 * IO输出端 1=第一路 2=第二路 3=第三路 4=第四路
		 */
		public int PortIndex = 1;

	}

	/**
	 * Serialised in list order. fromXML appends to a freshly created instance in document order,
	 * so each parsed object has its own list.
	 */
	public List<OutputChannelAction> mOutputChannelActions = new ArrayList<OutputChannelAction>();

	/**
	 * Returns null instead of throwing on any failure. A null s, malformed XML, or a missing or
	 * non-numeric attribute is caught and printed; a missing attribute fails because getAttribute
	 * yields an empty string, which parseInt rejects. The root element's name is not checked.
	 */
	public static Object fromXML(String s) {
		Object object = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE以防外部实体注入，解析器不支持该特性时忽略
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Parsed from the text itself, so the encoding declared in the XML plays no part.
			Document doc = builder.parse(new InputSource(new StringReader(s)));
			NetSDK_TemperatureHumilityAlarm temp = new NetSDK_TemperatureHumilityAlarm();
			Element element = doc.getDocumentElement();

			// All ten attributes are required. One absent attribute aborts the whole parse and
			// fromXML returns null, so field defaults never fill in partial input.
			temp.temp_enable = Integer.parseInt(element.getAttribute("temp_enable"));
			temp.temp_upper_limit = Integer.parseInt(element.getAttribute("temp_upper_limit"));
			temp.temp_lower_limit = Integer.parseInt(element.getAttribute("temp_lower_limit"));
			temp.temp_range_lower = Integer.parseInt(element.getAttribute("temp_range_lower"));
			temp.temp_range_upper = Integer.parseInt(element.getAttribute("temp_range_upper"));

			temp.humidity_enable = Integer.parseInt(element.getAttribute("humidity_enable"));
			temp.humidity_upper_limit = Integer.parseInt(element.getAttribute("humidity_upper_limit"));
			temp.humidity_lower_limit = Integer.parseInt(element.getAttribute("humidity_lower_limit"));
			temp.humidity_range_lower = Integer.parseInt(element.getAttribute("humidity_range_lower"));
			temp.humidity_range_upper = Integer.parseInt(element.getAttribute("humidity_range_upper"));

			// Only the first IOOutputAction anywhere in the document is read, and the list stays
			// empty if there is none. Child elements are taken whatever their tag name. Text
			// nodes, such as whitespace between elements, are skipped by the node-type check.
			Node outputs = doc.getElementsByTagName("IOOutputAction").item(0);
			if(outputs != null){
				for(Node node = outputs.getFirstChild(); node != null; node = node.getNextSibling()){
					if(node.getNodeType() == Node.ELEMENT_NODE){
						OutputChannelAction action = new OutputChannelAction();
						Element element_2 = (Element)node;
						action.Enable = Integer.parseInt(element_2.getAttribute("Enable"));
						action.PortIndex = Integer.parseInt(element_2.getAttribute("PortIndex"));
						temp.mOutputChannelActions.add(action);
					}

				}
			}

			object = temp;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;

	}

	@Override
	public String toXMLString() {
		String temp = null;

		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();

			Element attr = doc.createElement("Temp_humidity");
			attr.setAttribute("temp_enable", String.valueOf(temp_enable));
			attr.setAttribute("temp_upper_limit", String.valueOf(temp_upper_limit));
			attr.setAttribute("temp_lower_limit", String.valueOf(temp_lower_limit));
			attr.setAttribute("temp_range_lower", String.valueOf(temp_range_lower));
			attr.setAttribute("temp_range_upper", String.valueOf(temp_range_upper));

			attr.setAttribute("humidity_enable", String.valueOf(humidity_enable));
			attr.setAttribute("humidity_upper_limit", String.valueOf(humidity_upper_limit));
			attr.setAttribute("humidity_lower_limit", String.valueOf(humidity_lower_limit));
			attr.setAttribute("humidity_range_lower", String.valueOf(humidity_range_lower));
			attr.setAttribute("humidity_range_upper", String.valueOf(humidity_range_upper));

			doc.appendChild(attr);

			// Written even when the list is empty, giving an empty IOOutputAction element, which
			// fromXML reads back as an empty list.
			Element parent = doc.createElement("IOOutputAction");

			for (int i = 0; i < mOutputChannelActions.size(); i++) {
				OutputChannelAction action = mOutputChannelActions.get(i);
				Element node = doc.createElement("OutputChannelAction");
				node.setAttribute("Enable", String.valueOf(action.Enable));
				node.setAttribute("PortIndex", String.valueOf(action.PortIndex));
				parent.appendChild(node);
			}

			attr.appendChild(parent);

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// Declares gb2312 in the XML header, but the result is a Java String. The declared
			// encoding matters only to whoever later turns the string into bytes.
			transformer.setOutputProperty("encoding", "gb2312");
			// The XML declaration is kept only when mIsAddHead is set. mDefaultHead is not used
			// here.
			if (!mIsAddHead) {
				transformer.setOutputProperty("omit-xml-declaration", "yes");
			}

			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			transformer.transform(new DOMSource(doc), new StreamResult(pw));

			temp = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null when building or transforming the document throws, in which case the stack trace is
		// printed.
		return temp;
		
	}

}
