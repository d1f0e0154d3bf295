package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: NetSDK_Media_Capability
* @Description: 媒体能力: 每个码流/编码/分辨率组合的帧率与码率范围
*
 */
public class NetSDK_Media_Capability extends AbstractDataSerialBase implements Cloneable
{
    public List<VideoCap> videoCaps = new ArrayList<VideoCap>();

    public static class VideoCap
    {
        public String stream_type;    // "0" 主码流, "1" 子码流
        public String codec;
        public String resolution;
        public String min_frame_rate;
        public String max_frame_rate;
        public String min_bit_rate;
        public String max_bit_rate;
        public String bit_rate;       // 推荐码率
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new CapabilityConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new CapabilityConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    class CapabilityConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_Media_Capability.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_Media_Capability cap = (NetSDK_Media_Capability) source;
            for (VideoCap vc : cap.videoCaps)
            {
                writer.startNode("VideoCap");
                addAttr(writer, "stream_type", vc.stream_type);
                addAttr(writer, "codec", vc.codec);
                addAttr(writer, "resolution", vc.resolution);
                addAttr(writer, "min_frame_rate", vc.min_frame_rate);
                addAttr(writer, "max_frame_rate", vc.max_frame_rate);
                addAttr(writer, "min_bit_rate", vc.min_bit_rate);
                addAttr(writer, "max_bit_rate", vc.max_bit_rate);
                addAttr(writer, "bit_rate", vc.bit_rate);
                writer.endNode();
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_Media_Capability cap = new NetSDK_Media_Capability();
            while (reader.hasMoreChildren())
            {
                reader.moveDown();
                if (reader.getNodeName().equals("VideoCap"))
                {
                    VideoCap vc = new VideoCap();
                    vc.stream_type = reader.getAttribute("stream_type");
                    vc.codec = reader.getAttribute("codec");
                    vc.resolution = reader.getAttribute("resolution");
                    vc.min_frame_rate = reader.getAttribute("min_frame_rate");
                    vc.max_frame_rate = reader.getAttribute("max_frame_rate");
                    vc.min_bit_rate = reader.getAttribute("min_bit_rate");
                    vc.max_bit_rate = reader.getAttribute("max_bit_rate");
                    vc.bit_rate = reader.getAttribute("bit_rate");
                    cap.videoCaps.add(vc);
                }
                reader.moveUp();
            }
            return cap;
        }
    }
}
