package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
* @ClassName: NetSDK_MobileNetStatus
* @Description: 4G模块状态
*
 */
public class NetSDK_MobileNetStatus extends AbstractDataSerialBase implements Cloneable
{
    public String Manufacturer = "";
    public String Model = "";
    public String ICCID = "";
    public String IMEI = "";
    public String IMSI = "";
    public String Operator = "";
    /**
     * 0 无服务, 1 有限服务, 2 有效服务, 3 仅限区域服务, 4 节能模式
     */
    public int nSvrStatus;
    /**
     * 1 = SIM卡正常
     */
    public int nSimStatus;
    public int nDialStatus;
    public int nSignalLevel;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new MobileNetConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_MobileNetStatus.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new MobileNetConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_MobileNetStatus.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    /**
     * A missing or non-numeric status reads as 0.
     */
    static int toInt(String s)
    {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    class MobileNetConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_MobileNetStatus.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_MobileNetStatus data = (NetSDK_MobileNetStatus) source;
            addAttr(writer, "Manufacturer", data.Manufacturer);
            addAttr(writer, "Model", data.Model);
            addAttr(writer, "ICCID", data.ICCID);
            addAttr(writer, "IMEI", data.IMEI);
            addAttr(writer, "IMSI", data.IMSI);
            addAttr(writer, "Operator", data.Operator);
            writer.addAttribute("nSvrStatus", String.valueOf(data.nSvrStatus));
            writer.addAttribute("nSimStatus", String.valueOf(data.nSimStatus));
            writer.addAttribute("nDialStatus", String.valueOf(data.nDialStatus));
            writer.addAttribute("nSignalLevel", String.valueOf(data.nSignalLevel));
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_MobileNetStatus data = new NetSDK_MobileNetStatus();
            data.Manufacturer = reader.getAttribute("Manufacturer");
            data.Model = reader.getAttribute("Model");
            data.ICCID = reader.getAttribute("ICCID");
            data.IMEI = reader.getAttribute("IMEI");
            data.IMSI = reader.getAttribute("IMSI");
            data.Operator = reader.getAttribute("Operator");
            data.nSvrStatus = toInt(reader.getAttribute("nSvrStatus"));
            data.nSimStatus = toInt(reader.getAttribute("nSimStatus"));
            data.nDialStatus = toInt(reader.getAttribute("nDialStatus"));
            data.nSignalLevel = toInt(reader.getAttribute("nSignalLevel"));
            return data;
        }
    }
}
