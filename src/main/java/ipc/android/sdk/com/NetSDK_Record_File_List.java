/*
 * Holds a list of recorded files, each a path and a length, and converts it to and from XML
 * through the XStream instance kept by the base class. Both directions register InnerConverter and
 * alias RESPONSE_PARAM to this class before each use, and both return null when mXStream is null.
 * The converter writes one RECORD_FILE element per entry and, on reading, collects only the
 * RECORD_FILE children of a RESPONSE_PARAM root.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* @ClassName: NetSDK_Record_File_List
* @Description: 请求录像文件列表
*
 */
public class NetSDK_Record_File_List extends AbstractDataSerialBase implements Cloneable
{
	public List<FileInfo> m_file_info_list;
	
	@SuppressWarnings("unchecked")
	@Override
	public Object clone()
	{
		try 
		{
			// Deep copy: the clone gets a new list holding clones of each entry, so changing
			// entries in one does not change the other. Returns null only if cloning is refused.
			NetSDK_Record_File_List cloneobj =(NetSDK_Record_File_List)super.clone();
			cloneobj.m_file_info_list =new ArrayList<NetSDK_Record_File_List.FileInfo>();
			for(FileInfo file_info : m_file_info_list)
			{
				cloneobj.m_file_info_list.add((FileInfo) file_info.clone());
			}
			return cloneobj;
		} 
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Non-static inner class; its clone keeps the same enclosing instance as the original.
	 */
	public class FileInfo implements Cloneable
	{
		public String FilePath;   // 存档文件名路径
		public String FileLength; // 存档文件长度
		

		@Override
		protected Object clone() throws CloneNotSupportedException
		{
			return super.clone();
		}
	}
	
	public NetSDK_Record_File_List()
	{
		m_file_info_list = new ArrayList<FileInfo>();
	}
	
	/**
	 * Returns the object built by the converter, a new instance separate from this one, or null
	 * when the root is not RESPONSE_PARAM.
	 */
	public Object fromXML(String xml)
	{
		if(mXStream == null ) return null;
		if(xml == null) return null;
		
		mXStream.registerConverter(new InnerConverter());
	    mXStream.alias("RESPONSE_PARAM", NetSDK_Record_File_List.class);
	    return mXStream.fromXML(xml);
	}
	
	@Override
	public String toXMLString()
	{
		if(mXStream == null ) return null;
		
		mXStream.registerConverter(new InnerConverter());
	    mXStream.alias("RESPONSE_PARAM", NetSDK_Record_File_List.class);	 
	    String xml = mXStream.toXML(this);
		
		if(xml != null)
		{
			if(mIsAddHead == true)
			{
				// A default header is prepended only when requested and haveHead finds none
				// already present.
				if(haveHead(xml) == false) xml = mDefaultHead + xml;
			}
		}
		return xml;
	}
	
	class InnerConverter implements Converter
	{
		@Override
		public boolean canConvert(Class type) 
		{
			return type.equals(NetSDK_Record_File_List.class);
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) 
		{
			// Only the list entries are written here; the root node name comes from the alias.
			NetSDK_Record_File_List  objss = (NetSDK_Record_File_List)source;

			Iterator<FileInfo> iterinfo = objss.m_file_info_list.iterator();  
			while(iterinfo.hasNext())  
			{  	
				FileInfo info= (FileInfo)iterinfo.next();  
				writer.startNode("RECORD_FILE");
				writer.addAttribute("FilePath", info.FilePath);
				writer.addAttribute("FileLength", info.FileLength);
				writer.endNode();
			}		
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) 
		{
			NetSDK_Record_File_List file_list = new NetSDK_Record_File_List();
			// Any other root name yields null instead of an object.
			if(! reader.getNodeName().equals("RESPONSE_PARAM")) return null;
			
			while(reader.hasMoreChildren())
			{
				reader.moveDown();
				if(reader.getNodeName().equals("RECORD_FILE"))
				{
					FileInfo file = new FileInfo();
					file.FilePath = reader.getAttribute("FilePath");
					file.FileLength = reader.getAttribute("FileLength");
					file_list.m_file_info_list.add(file);
				}
				// moveUp runs for every child, matched or not, keeping the reader at the right
				// level; children other than RECORD_FILE are skipped.
				reader.moveUp();
			}
			return file_list;
		}
	}
}
