/*
 * Holds a device system configuration string read from a RESPONSE_PARAM element, along with
 * keyword constants for device features. fromXML registers SysControlConverter and an alias on the
 * inherited mXStream, then lets XStream build a new instance. In that instance only
 * SystemConfigString is filled, taken from the element's attribute of the same name. Writing back
 * is not supported, because toXMLString returns an empty string, although the converter can still
 * write the attribute.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_SysControlString extends AbstractDataSerialBase implements Cloneable{

	/**
	 * These feature keywords are public static but not final, so any code can reassign them, and
	 * every later reader sees the reassigned value.
	 */
	public static String FUNCTION_SCARE_OFF = "scare_off";
	public static String FUNCTION_EMAIL_SSL = "ssl_email";
	public static String FUNCTION_MD_18X22 = "md_18x22";
	public static String FUNCTION_LED_TYPE = "ledtype_set";
	public static String FUNCTION_OTA_SUPPORT = "ota_enable";
	public static String FUNCTION_AUDIO_ALARM = "AudioAlarm";
	public static String FUNCTION_IRCUT_LED_DELAY = "ircut_leddelay";
	public static String FUNCTION_ALARM_VEHICLE_BICYCLE = "VehicleBicycle";
	public static String FUNCTION_ALARM_VEHICLE_MOTO = "VehicleMoto";
	public static String FUNCTION_ALARM_VEHICLE_CAR = "VehicleCar";
	public static String FUNCTION_ALARM_VEHICLE_ELECTRICBICYCLE = "VehicleElectricbicycle";
	public static String FUNCTION_ALARM_PD = "VideoPD";
	public static String FUNCTION_ALARM_TEMP_HUMIDITY = "temp_humidity";
	public static String FUNCTION_CLOUD_STORAGE = "cloud_storage";
	public static String FUNCTION_FTPEMAIL_STORAGE = "ftpemail_aj";

	public static String FUNCTION_PTZ_CONTROL = "ptz_control";
	public static String FUNCTION_PTZ_8_DIRECTION = "ptz_8_direction";
	public static String FUNCTION_PTZ_ALL_CTRL = "ptz_all_ctrl";
	public static String FUNCTION_PTZ_4_DIRECTION = "ptz_4_direction";
	public static String FUNCTION_PTZ_2_DIRECTION = "ptz_2_direction";
	public static String FUNCTION_PTZ_ZOOM = "ptz_zoom";
	public static String FUNCTION_PTZ_IRIS = "ptz_iris";
	public static String FUNCTION_PTZ_FOCUS = "ptz_focus";
	public static String FUNCTION_ELE_ZOOM = "ele_zoom";
	public static String FUNCTION_PD_TRACK_HUMAN = "humantrack";
	public static String FUNCTION_AUTO_ZOOM = "auto_zoom";
	public static String FUNCTION_POSITION_3D = "positioning_3d";
	public static String FUNCTION_AUDIOPLAY_ACTION = "audio_action";

	//红外灯设置
	public static String FUNCTION_IRCUT_SETTING = "ircut_setting";
	//多边形区域设置
	public static String FUCTION_PD_POLYGON = "pd_polygon_area";
	//支持rtmp
	public static String FUNCTION_SUPPORT_RTMP = "rtmp";

	public static String FUNCTION_WIFI_AP_STATION_SAMETIME = "ap_station";

	public static String FUNCTION_APP_TYPE = "app_type";

	public static String FUNCTION_MOBILE_NET = "mobile_net";

	public static String FUNCTION_ALARM_LED = "alarm_led";

	public static String FUCTION_IO_OUTPUT_SET = "io_output_set";

	public static String FUCTION_ONE_INPUT = "one_input";
	public static String FUCTION_ONE_OUTPUT = "one_output";
	public static String FUCTION_TWO_INPUT = "two_input";
	public static String FUCTION_TWO_OUTPUT = "two_output";

	public static String FUCTION_THREE_INPUT = "three_input";
	public static String FUCTION_THREE_OUTPUT = "three_output";

	public static String FUCTION_FOUR_INPUT = "four_input";
	public static String FUCTION_FOUR_OUTPUT = "four_output";

	public static String FUNCTION_AUDIO = "audio_support";
	public static String FUNCTION_WIRELESS_STATION = "wireless_station";

	public static String FUNCTION_WIFI_AP = "wifi_ap";
	public static String FUNCTION_PD_RECT_2 = "pd2rectconf";

	public static String FUNCTION_SUPPORT_STORAGE = "storage_support";

	/**
	 * Starts empty, but after unmarshalling it is null when the response has no SystemConfigString
	 * attribute, because XStream readers return null for an absent attribute.
	 */
	public String SystemConfigString = "";

	public NetSDK_SysControlString(){

	}
	
	/**
	 * Shallow copy through Object.clone. The only instance field is an immutable String.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Returns a new object rather than filling this one. It returns null when mXStream or s is
	 * null. The converter and alias are registered again on the shared mXStream on every call.
	 */
	public Object fromXML(String s) {
		Object temp = null;
		
		if ((mXStream == null) || (s==null)) {
			return null;
		}
		
		mXStream.registerConverter(new SysControlConverter());
		mXStream.alias("RESPONSE_PARAM", NetSDK_SysControlString.class);
		temp = mXStream.fromXML(s);
		
		return temp;
		
	}

	@Override
	public String toXMLString() {
		return "";
	}
	
	/**
	 * An inner, non-static converter, so each instance holds a reference to the enclosing object,
	 * which neither method uses.
	 */
	class SysControlConverter implements Converter{

		@Override
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_SysControlString.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			NetSDK_SysControlString data = (NetSDK_SysControlString) source;
			
			// Only this one attribute is written. The element name comes from whatever alias is
			// registered on the XStream doing the marshalling.
			writer.addAttribute("SystemConfigString", data.SystemConfigString);
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {
			NetSDK_SysControlString data = new NetSDK_SysControlString();
	
			// Any element other than RESPONSE_PARAM yields null instead of an instance.
			if (!reader.getNodeName().equals("RESPONSE_PARAM")) {
				return null;
			}
			
			data.SystemConfigString = reader.getAttribute("SystemConfigString");

            return data;
		}
		
	}

}
