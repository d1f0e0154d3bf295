package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: NetSDK_Storage_Info
* @Description: 存储设备信息(SD卡/硬盘), 容量单位由设备决定
*
 */
public class NetSDK_Storage_Info extends AbstractDataSerialBase implements Cloneable
{
    public List<DeviceInfo> m_dev_list = new ArrayList<DeviceInfo>();

    public static class DeviceInfo
    {
        public String DevName;
        public String Mounted; // "0" 未挂载
        public String Total;
        public String Free;
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new StorageConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Storage_Info.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new StorageConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Storage_Info.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    class StorageConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_Storage_Info.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_Storage_Info info = (NetSDK_Storage_Info) source;
            for (DeviceInfo dev : info.m_dev_list)
            {
                writer.startNode("DeviceInfo");
                addAttr(writer, "DevName", dev.DevName);
                addAttr(writer, "Mounted", dev.Mounted);
                addAttr(writer, "Total", dev.Total);
                addAttr(writer, "Free", dev.Free);
                writer.endNode();
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_Storage_Info info = new NetSDK_Storage_Info();
            while (reader.hasMoreChildren())
            {
                reader.moveDown();
                if (reader.getNodeName().equals("DeviceInfo"))
                {
                    DeviceInfo dev = new DeviceInfo();
                    dev.DevName = reader.getAttribute("DevName");
                    dev.Mounted = reader.getAttribute("Mounted");
                    dev.Total = reader.getAttribute("Total");
                    dev.Free = reader.getAttribute("Free");
                    info.m_dev_list.add(dev);
                }
                reader.moveUp();
            }
            return info;
        }
    }
}
