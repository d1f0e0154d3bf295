package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
* @ClassName: NetSDK_MotionDetectAlarm
* @Description: 移动侦测报警
*
 */
public class NetSDK_MotionDetectAlarm extends AbstractDataSerialBase implements Cloneable
{
    public String Enable; // "1"开启
    public String Sensitivity; // 灵敏度

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_MotionDetectAlarm.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new InnerConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_MotionDetectAlarm.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    class InnerConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_MotionDetectAlarm.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_MotionDetectAlarm data = (NetSDK_MotionDetectAlarm) source;
            addAttr(writer, "Enable", data.Enable);
            addAttr(writer, "Sensitivity", data.Sensitivity);
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_MotionDetectAlarm data = new NetSDK_MotionDetectAlarm();
            data.Enable = reader.getAttribute("Enable");
            data.Sensitivity = reader.getAttribute("Sensitivity");
            return data;
        }
    }
}
