/*
 * Reads and writes kernel and file-system version strings as two attributes of a RESPONSE_PARAM
 * element through XStream. Both fromXML and toXMLString register VersionInfoConverter and the
 * alias on the inherited mXStream each time they run.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_SystemVersionInfo extends AbstractDataSerialBase implements Cloneable{

	public String KernelVersion = "";

	public String FileSystemVersion  = "";
	
	public NetSDK_SystemVersionInfo(){

	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public Object fromXML(String s) {
		Object temp = null;
		
		if ((mXStream == null) || (s==null)) {
			return null;
		}
		
		mXStream.registerConverter(new VersionInfoConverter());
		mXStream.alias("RESPONSE_PARAM", NetSDK_SystemVersionInfo.class);
		
		temp = mXStream.fromXML(s);
		return temp;
	}

	@Override
	public String toXMLString() {
		String s= null;
		
		if (mXStream == null) {
			return null;
		}
		mXStream.registerConverter(new VersionInfoConverter());
		mXStream.alias("RESPONSE_PARAM", NetSDK_SystemVersionInfo.class);
		
		s = mXStream.toXML(this);
		if (s != null) {
			// Collapses each doubled underscore, which undoes XStream's escaping of underscores in
			// names. A field value containing __ is shortened as well.
			s = s.replaceAll("__", "_");
			// The output is also echoed to standard out on every call.
			System.out.println(s);
			
			// mDefaultHead is prepended only when mIsAddHead is set and haveHead does not already
			// find a head in the output.
			if (mIsAddHead) {
				if (!haveHead(s)) {
					s = mDefaultHead + s;
				}	
			}
		}
	
		return s;
	}

	class VersionInfoConverter implements Converter{

		@Override
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_SystemVersionInfo.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			NetSDK_SystemVersionInfo data = (NetSDK_SystemVersionInfo) source;
			writer.addAttribute("KernelVersion", data.KernelVersion);
			writer.addAttribute("FileSystemVersion", data.FileSystemVersion);
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext context) {
			NetSDK_SystemVersionInfo data = new NetSDK_SystemVersionInfo();
	
			// Any root other than RESPONSE_PARAM gives null. Missing attributes leave the fields
			// null rather than empty.
			if (!reader.getNodeName().equals("RESPONSE_PARAM")) {
				return null;
			}
			data.KernelVersion = reader.getAttribute("KernelVersion");
			data.FileSystemVersion = reader.getAttribute("FileSystemVersion");

            return data;

		}
		
	}

}
