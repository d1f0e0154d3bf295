package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
* @ClassName: NetSDK_Ptz_Direction
* @Description: 云台方向(水平/垂直是否反转)
*
 */
public class NetSDK_Ptz_Direction extends AbstractDataSerialBase implements Cloneable
{
    public String Level; // 水平方向 "1"反转
    public String Vert; // 垂直方向 "1"反转

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Ptz_Direction.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Ptz_Direction.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    class InnerConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_Ptz_Direction.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_Ptz_Direction data = (NetSDK_Ptz_Direction) source;
            addAttr(writer, "Level", data.Level);
            addAttr(writer, "Vert", data.Vert);
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_Ptz_Direction data = new NetSDK_Ptz_Direction();
            data.Level = reader.getAttribute("Level");
            data.Vert = reader.getAttribute("Vert");
            return data;
        }
    }
}
