/*
 * Builds a fixed clock-sync request string in a constructor, and toXmlString returns it unchanged.
 * The string has a Time attribute formatted as yyyyMMdd HH:mm:ss and a TimeZone attribute equal to
 * the zone's standard offset in minutes plus 720.
 */
package ipc.android.sdk.com;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*****************"同步时间"类****************************/
public class NetSDK_SyncTime {
	String  sendStr;
	
	public NetSDK_SyncTime(Locale lo){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss",lo);
		Calendar cal=Calendar.getInstance();	
		TimeZone tz = cal.getTimeZone();
		// 获取时区差，单位：毫秒
		int raw = tz.getRawOffset()/1000/60; //获取到的是毫秒，转换为分钟
		int min = raw % 60;
		// 时区值以12小时为基准偏移，单位：分钟
		int hour = 12 + raw / 60;
		// hour*60+min always equals 720+raw, because Java integer division and remainder both
		// truncate toward zero. For example, UTC+8 gives raw 480 and m 1200, while UTC-3:30 gives
		// raw -210, hour 9, min -30 and m 510. The raw offset ignores daylight saving.
		int m = hour*60+min;
		
		sendStr = "<REQUEST_PARAM\n"
				+ "Time=\"" + formatter.format(cal.getTime()) + "\"" + "\n"
				+ "TimeZone=\"" + m + "\"" + "\n"
				+ "/>";
	}
	
	public NetSDK_SyncTime(long currentTime, TimeZone tz) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		// This constructor prints currentTime in GMT, while the Locale constructor prints local
		// time. Setting tz on cal does not change the Date that gets formatted.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
		
		Calendar cal=Calendar.getInstance();	
		cal.setTimeZone(tz);
		cal.setTime(new Date(currentTime));
		String time = formatter.format(cal.getTime());
		
		// 获取时区差，单位：毫秒
		int raw = tz.getRawOffset()/1000/60; //获取到的是毫秒，转换为分钟
		int min = raw % 60;
		// 时区值以12小时为基准偏移，单位：分钟
		int hour = 12 + raw / 60;
		int m = hour*60+min;
		
		sendStr = "<REQUEST_PARAM\n"
			+ "Time=\"" + time + "\"" + "\n"
			+ "TimeZone=\"" + m + "\"" + "\n"
			+ "/>";
	}
	
	public String toXmlString(){
		return sendStr;
	}

}
