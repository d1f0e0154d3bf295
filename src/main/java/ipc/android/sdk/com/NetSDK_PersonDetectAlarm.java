/*
 * Converts a person-detection alarm configuration between XML text and public fields, using DOM
 * parsing and a JAXP transformer. fromXML copies the root attributes and builds the weekly
 * schedule from EnableTimeList. When a TimeSpanCfg element carries per-day hour bitmasks, it
 * replaces that schedule, and then the polygon points and the AlarmAction flags with their nested
 * AudioPlayAction are read. toXMLString writes a VideoPD root with the same attribute names and
 * always adds EnableTimeList, Polygon and AlarmAction children. The inherited mIsAddHead flag
 * decides whether an XML declaration is emitted, and Type "-1" marks a missing Type attribute so
 * it is left out again on output.
 */
package ipc.android.sdk.com;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
* @ClassName: NetSDK_PersonDetectAlarm
* @Description: 人形检测报警
*
 */
public class NetSDK_PersonDetectAlarm extends AbstractDataSerialBase implements Cloneable 
{
	/**
	 * Region vertices, filled from the element children of the first Polygon element and written
	 * back as Point elements.
	 */
	public List<Point> mPolygonPoints;
	/**
	 * Schedule entries; read from EnableTimeList, but rebuilt from TimeSpanCfg whenever that
	 * element is present.
	 */
	public List<Workday> mWorkdays;
	public static final int AI_TYPE_BIT_CAR= 0;
	public static final int AI_TYPE_BIT_MOTO = 1;
	public static final int AI_TYPE_BIT_ELECTRICBICYCLE = 2;
	public static final int AI_TYPE_BIT_BICYCLE = 3;
	public static final int AI_TYPE_BIT_HUMAN = 4;
	/**
	 * Root attributes are kept as raw strings; DOM getAttribute yields an empty string, not null,
	 * for an attribute that is absent.
	 */
	public String EnableDay;
	public String EnableNight;
	public String Threshold;
	public String Sensitivity;
	public String xPos;
	public String yPos;
	public String width;
	public String height;
	public String AlarmLed;
	public String CloudStorage;
	/**
	 * Holds "-1" when the parsed root had no Type attribute; toXMLString then omits Type.
	 */
	public String Type;
	/**
	 * AlarmAction flags: fromXML sets each to true unless its attribute is exactly "0", so an
	 * absent attribute, read as "", becomes true. They stay false when no AlarmAction element
	 * exists.
	 */
	public boolean drawrect = false;
	public boolean rect_twinkle_enable = false;
	public boolean draw_human_enable = false;
	public boolean track_human_enable = false;
	public boolean alarm_led_enable = false;
	public boolean change_time_track_enable = false;
	/**
	 * Non-static inner class, so each instance belongs to an enclosing alarm object. Its defaults
	 * survive only when AlarmAction has no AudioPlayAction child; a present child overwrites all
	 * four fields, with "" for any missing attribute.
	 */
	public class AudioPlayAction     // 播放声音
	{
		public String Enable = "0";
		public String Times = "1";
		public String FileName = "";
		public String Intervel = "1";
	}
	// 播放声音
	public AudioPlayAction audioPlayAction;


	
	/**
	 * Creates both lists and the audio action up front so parsing can append and serialization can
	 * read without null checks.
	 */
	public NetSDK_PersonDetectAlarm()
	{
		mPolygonPoints = new ArrayList<Point>();
		mWorkdays = new ArrayList<Workday>();
		audioPlayAction = new AudioPlayAction();
	}
	//解析
	public static Object fromXML(String xml) 
	{
		// Returns a new instance, or null when the builder cannot be created or the text fails to
		// parse. The schedule-bitmask, polygon and alarm-action sections each have their own try,
		// so a failure in one keeps what earlier steps stored and parsing goes on.
		Document doc;
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
			// 不加载外部实体
			db.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					// Every external entity resolves to empty input, so a DOCTYPE reference never
					// causes a file or network read.
					return new InputSource(new StringReader(""));
				}
			});
			doc = db.parse(new InputSource(new StringReader(xml)));
			NetSDK_PersonDetectAlarm cfg = new NetSDK_PersonDetectAlarm();
			Element root = doc.getDocumentElement();
			cfg.EnableDay = root.getAttribute("EnableDay");
			cfg.EnableNight = root.getAttribute("EnableNight");
			cfg.Threshold = root.getAttribute("Threshold");
			cfg.Sensitivity = root.getAttribute("Sensitivity");
			cfg.xPos = root.getAttribute("xPos");
			cfg.yPos = root.getAttribute("yPos");
			cfg.width = root.getAttribute("width");
			cfg.height = root.getAttribute("height");
			cfg.AlarmLed = root.getAttribute("alarm_led");
			cfg.CloudStorage = root.getAttribute("cloud_storage");
			if (root.hasAttribute("Type"))
			{
				cfg.Type = root.getAttribute("Type");
			}
			else
			{
				cfg.Type = "-1";
			}
			// getElementsByTagName searches all depths and only the first match is used. Each
			// element child becomes a Workday whatever its tag, and each element grandchild a
			// TimeSpan.
			NodeList nodeList = root.getElementsByTagName("EnableTimeList");
			Node parent = nodeList.item(0);
			if(parent != null)
			{
				for(Node p = parent.getFirstChild(); p != null; p = p.getNextSibling())
				{
					if(p.getNodeType() == Node.ELEMENT_NODE)
					{
						Workday workDay = new Workday();
						workDay.Day = ((Element)p).getAttribute("Day");
						//TimeSpan
						NodeList nodeList2 = p.getChildNodes();				 
						for(int k = 0; k < nodeList2.getLength(); k++)
						{
							Node node2 = nodeList2.item(k);
							if(node2.getNodeType() == Node.ELEMENT_NODE)
							{
								Workday.TimeSpan timespan= new Workday.TimeSpan();
								timespan.StartTime = ((Element)node2).getAttribute("StartTime");
								timespan.EndTime = ((Element)node2).getAttribute("EndTime");
							    workDay.mTimespans.add(timespan);
							}
						}			    			    
						cfg.mWorkdays.add(workDay);
					}
				}
			}
            //解析TimeSpanCfg
			try
			{
				// TimeSpanCfg holds attributes day0 to day6, each an int whose low 24 bits flag
				// hours 0 to 23. A missing or non-numeric day attribute makes parseInt throw
				// before anything is added, which leaves mWorkdays empty because it was cleared
				// first.
				boolean dayvalid = false;
				nodeList = root.getElementsByTagName("TimeSpanCfg");
				parent = nodeList.item(0);
				if(parent != null)
				{
					// TimeSpanCfg takes precedence, so schedule entries already read from
					// EnableTimeList are dropped.
					cfg.mWorkdays.clear();
					Element element = (Element)parent;
					int daycnt = 7;
					int dayData[] = new int[daycnt];
					for(int i = 0; i < daycnt; i++)
					{
						String strName = "day" + i;
						dayData[i] = Integer.parseInt(element.getAttribute(strName));
						System.out.println("dbg--> ; i :"+i+":"+dayData[i]);
					}
					for(int i = 0; i < daycnt; i++) 
					{
						// dayvalid ends true only if all seven masks have every hour bit set, e.g.
						// 0x00FFFFFF, or 0x7FFFFFFF since bits above 23 are masked off; the first
						// day lacking any hour stops the check with false.
						if((dayData[i] & 0x00FFFFFF) != 0x00FFFFFF)
						{
							dayvalid = false;
							break;
						}
						else
							dayvalid = true;
					}
					if(dayvalid)
					{
				        // A fully set week collapses to a single entry with Day "7" covering
				        // 00:00:0 to 23:59:0; otherwise one entry per day, Day "0" to "6", is
				        // built below.
				        Workday workday = new Workday();	
						workday.Day = ""+7;
						Workday.TimeSpan timespan = new Workday.TimeSpan();
						timespan.StartTime = "00:00:0";
						timespan.EndTime = "23:59:0";
						workday.mTimespans.add(timespan);
						cfg.mWorkdays.add(workday);
					}
					else		
					{	
						for(int i = 0; i < daycnt; i++)
						{
							Workday workday = new Workday();	
							workday.Day = ""+i;
							if((dayData[i] & 0x00FFFFFF) == 0x00FFFFFF) 
							{
								Workday.TimeSpan timespan = new Workday.TimeSpan();
								timespan.StartTime = "00:00:0";
								timespan.EndTime = "23:59:0";
								workday.mTimespans.add(timespan);
							}
							else     
							{
								// Scans hours in order: start marks the first set bit of a run and
								// end its last, and a clear bit closes an open run into a span.
								// Example: bits 8 to 11 set give start 8, end 11, and at k = 12
								// the span "8:00:0" to "11:59:0". Hours are not zero-padded, and a
								// day with no bits set gets an entry with no spans.
								int start = -1; 
								int end = -1; 
								for(int k = 0; k < 24; k++) 
								{
									// Shift binds tighter than &, so this tests bit k; with k at
									// most 23 the result is never negative, so > 0 means the bit
									// is set.
									if((dayData[i] & 0x00000001 << k) > 0) 
									{						
										if(start < 0)
										{
											start = k; 
										}
										// No later clear bit would flush a run that reaches hour
										// 23, so it is emitted here; e.g. bits 20 to 23 give
										// "20:00:0" to "23:59:0". The end = k below then runs with
										// start already -1 and the loop ends, so nothing is
										// emitted twice.
										if(k == 23)
										{
							                Workday.TimeSpan timespan = new Workday.TimeSpan();
											timespan.StartTime = start+":00:0";
											timespan.EndTime = k+":59:0";
											workday.mTimespans.add(timespan);
											start = -1; 
							                end = -1; 
										}
									    end = k; 
									 }
									 else 
									 {
										   if((start >= 0) && (end >= 0))
										   {
								                Workday.TimeSpan timespan = new Workday.TimeSpan();
												timespan.StartTime = start+":00:0";
												timespan.EndTime = end+":59:0";
												workday.mTimespans.add(timespan);
												start = -1;
												end = -1;
										   }				       
									 }
								}
							}
							cfg.mWorkdays.add(workday);
						}
					}	
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				// Reads the first Polygon element anywhere under the root; its PointCnt attribute
				// is not consulted, the points come from its element children of any tag.
				nodeList = root.getElementsByTagName("Polygon");
				parent = nodeList.item(0);
				if(parent != null)
				{
					for(Node p = parent.getFirstChild(); p != null; p = p.getNextSibling())
					{
						if(p.getNodeType() == Node.ELEMENT_NODE)
						{
							Point pt = new Point();
							pt.x = ((Element)p).getAttribute("x");
							pt.y = ((Element)p).getAttribute("y");
							cfg.mPolygonPoints.add(pt);
						}
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				nodeList = root.getElementsByTagName("AlarmAction");
				parent = nodeList.item(0);
				// Without AlarmAction the flags stay false and audioPlayAction keeps its defaults.
				if(parent == null) return cfg;
				cfg.drawrect =!((Element)parent).getAttribute("drawrect").equals("0");
				try
				{
					cfg.rect_twinkle_enable =!((Element)parent).getAttribute("rect_twinkle").equals("0");
					cfg.draw_human_enable =!((Element)parent).getAttribute("draw_human").equals("0");
					cfg.track_human_enable =!((Element)parent).getAttribute("track_human").equals("0");
					cfg.alarm_led_enable = !((Element)parent).getAttribute("alarm_led").equals("0");
					cfg.change_time_track_enable= !((Element)parent).getAttribute("auto_zoom").equals("0");
				}
				catch (Exception e)
				{
				}
				// Only direct element children named AudioPlayAction are read; if there are
				// several, the last one's attributes win.
				NodeList nodeList2 = parent.getChildNodes(); 
				for(int ii = 0; ii < nodeList2.getLength(); ii++)
				{
					Node node = nodeList2.item(ii);
					if(node.getNodeType() == Node.ELEMENT_NODE)
					{
						String nodeName = node.getNodeName();//取节点名称
						if (nodeName.equals("AudioPlayAction"))
						{
							//取属性值
							cfg.audioPlayAction.Enable=((Element)node).getAttribute("Enable");
							cfg.audioPlayAction.Times=((Element)node).getAttribute("Times");
							cfg.audioPlayAction.FileName=((Element)node).getAttribute("FileName");
							cfg.audioPlayAction.Intervel=((Element)node).getAttribute("Intervel");

						}

					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

			// Returned even if a sub-section threw, holding whatever fields were filled.
			return cfg;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Reached only when builder creation or parsing failed.
		return null;
	}
	
	@Override
	public String toXMLString()
	{
		// Builds the output from the current fields; element and attribute names match what
		// fromXML reads, with AlarmLed and CloudStorage written as alarm_led and cloud_storage.
		// Returns null if building or transforming throws.
		Document doc;
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try 
		{
			db = dbf.newDocumentBuilder();
			doc  = db.newDocument();
			Element root = doc.createElement("VideoPD");
			root.setAttribute("EnableDay", EnableDay);
			root.setAttribute("EnableNight", EnableNight);
			root.setAttribute("Threshold", Threshold);
			root.setAttribute("Sensitivity", Sensitivity);
			root.setAttribute("xPos", xPos);
			root.setAttribute("yPos", yPos);
			root.setAttribute("width", width);
			root.setAttribute("height", height);
			root.setAttribute("alarm_led",AlarmLed);
			root.setAttribute("cloud_storage",CloudStorage);
			// The "-1" marker set by fromXML for a missing Type is skipped, so a config without
			// Type round-trips without gaining one.
			if(Type.equals("-1"))
			{
				
			}
			else
			{
			   root.setAttribute("Type",Type);
			}
			doc.appendChild(root); 
			
			// The schedule is always written as EnableTimeList, even when it was decoded from
			// TimeSpanCfg, so an all-week entry goes out with Day "7".
			Element e = doc.createElement("EnableTimeList");
			for(int i = 0; i < mWorkdays.size(); i++)
			{
				Workday workday = mWorkdays.get(i);
				Element e2 = doc.createElement("Workday");
				e2.setAttribute("Day", workday.Day);
				for(Workday.TimeSpan time:workday.mTimespans)
				{
					Element e3 = doc.createElement("TimeSpan");
					e3.setAttribute("StartTime", time.StartTime);
					e3.setAttribute("EndTime",time.EndTime);
					e2.appendChild(e3);
				}
				e.appendChild(e2);
			}
			root.appendChild(e);
			
			e = doc.createElement("Polygon");
			for(int i = 0; i < mPolygonPoints.size(); i++)
			{
				Point pt = mPolygonPoints.get(i);
				Element e2 = doc.createElement("Point");	
				e2.setAttribute("x", pt.x);
				e2.setAttribute("y", pt.y);
				e.appendChild(e2);
			}
			// PointCnt is derived from the list size, e.g. four points give "4".
			e.setAttribute("PointCnt", String.valueOf(mPolygonPoints.size()));
			root.appendChild(e);		
			e = doc.createElement("AlarmAction");
			Element e4 = doc.createElement("AudioPlayAction");
			// Booleans are written as "1" or "0", which fromXML reads back as true or false.
			e.setAttribute("drawrect", drawrect?"1":"0");
			e.setAttribute("rect_twinkle", rect_twinkle_enable?"1":"0");
			e.setAttribute("draw_human", draw_human_enable?"1":"0");
			e.setAttribute("track_human", track_human_enable?"1":"0");
			e.setAttribute("alarm_led", alarm_led_enable?"1":"0");
			e.setAttribute("auto_zoom",change_time_track_enable?"1":"0");
			//AudioPlayAction
			e4.setAttribute("Enable",audioPlayAction.Enable);
			e4.setAttribute("Times",audioPlayAction.Times);
			e4.setAttribute("FileName",audioPlayAction.FileName);
			e4.setAttribute("Intervel",audioPlayAction.Intervel);
			e.appendChild(e4);
			root.appendChild(e);
		
			// create the transformer
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The encoding is named in the declaration; the result goes to a StringWriter as Java
			// characters, not bytes.
			transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
			// mIsAddHead, from the base class, decides whether the declaration is kept.
			if(mIsAddHead == false) transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			transformer.transform(new DOMSource(doc), new StreamResult(printWriter));
			return stringWriter.toString();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Coordinates are kept as strings exactly as read from the x and y attributes.
	 */
	public static class Point //警戒区域点坐标
	{
		public String x;
		public String y;
	}

	/**
	 * Day is "0" to "6", or "7" for the whole week, when decoded from TimeSpanCfg, or the raw Day
	 * attribute when read from EnableTimeList.
	 */
	public static class Workday
	{
		public String Day;
		public List<TimeSpan> mTimespans;
		public static class TimeSpan
		{
		    public String StartTime;
		    public String EndTime;
		}
		public Workday()
		{
			mTimespans = new ArrayList<TimeSpan>();
		}
	}
	
	/**
	 * Per-day schedule with per-hour minute details; the constructor starts with a count of zero
	 * and an empty span list.
	 */
	public static class WorkdayTime
	{
		public String Day;
		public int mWorkdayCnt;
		public int mTimeSpancnt;
		public List<TimeSpans> mTimespans;
		
		public static class TimeSpanMin
		{
			public String mHour;
			public String mMinute;
		}
		
		//0:00-23:59[0:00-1:00 ]
		public static class TimeSpans
		{
			public List<TimeSpanMin> mTimeSpanMin;  //对应每小时的分钟钱后信息
			public String mStartTime;
			public String mEndTime;
			
			public TimeSpans()
			{
				mTimeSpanMin = new ArrayList<TimeSpanMin>();
			}
		}
		
		public WorkdayTime()
		{
			mWorkdayCnt = 0;
			mTimespans = new ArrayList<TimeSpans>();
		}
	}
	
}
