package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: NetSDK_Media_Video_Config
* @Description: 视频配置: 采集(Capture)与各码流编码(Encode)
*
 */
public class NetSDK_Media_Video_Config extends AbstractDataSerialBase implements Cloneable
{
    public Capture capture;
    public Encode encode;

    public static class Capture // 视频采集
    {
        public String ForctAntiflicker; // 抗闪烁 "1"开 "0"关
    }

    public static class Encode // 编码, 每个码流一项
    {
        public List<EncodeConfig> EncodeList = new ArrayList<EncodeConfig>();
    }

    public static class EncodeConfig
    {
        public String Stream;         // "1" 主码流, "2" 子码流
        public String EncodeFormat;   // H264 / H265 ...
        public String Resolution;
        public String BitRate;
        public String FrameRate;
        public String BitRateQuality; // "0" 自定义, 1..5 档位
    }

    public NetSDK_Media_Video_Config()
    {
        capture = new Capture();
        encode = new Encode();
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new VideoConfigConverter(true, true));
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Video_Config.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        return toXML(true, true);
    }

    /**
     * Only the Capture part, as the device takes it when the capture settings are set.
     */
    public String getCaptureXMLString()
    {
        return toXML(true, false);
    }

    String toXML(boolean withCapture, boolean withEncode)
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new VideoConfigConverter(withCapture, withEncode));
        mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Video_Config.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    class VideoConfigConverter implements Converter
    {
        boolean withCapture;
        boolean withEncode;

        VideoConfigConverter(boolean withCapture, boolean withEncode)
        {
            this.withCapture = withCapture;
            this.withEncode = withEncode;
        }

        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_Media_Video_Config.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_Media_Video_Config cfg = (NetSDK_Media_Video_Config) source;
            if (withCapture)
            {
                writer.startNode("Capture");
                addAttr(writer, "ForctAntiflicker", cfg.capture.ForctAntiflicker);
                writer.endNode();
            }
            if (withEncode)
            {
                writer.startNode("Encode");
                for (EncodeConfig enc : cfg.encode.EncodeList)
                {
                    writer.startNode("EncodeConfig");
                    addAttr(writer, "Stream", enc.Stream);
                    addAttr(writer, "EncodeFormat", enc.EncodeFormat);
                    addAttr(writer, "Resolution", enc.Resolution);
                    addAttr(writer, "BitRate", enc.BitRate);
                    addAttr(writer, "FrameRate", enc.FrameRate);
                    addAttr(writer, "BitRateQuality", enc.BitRateQuality);
                    writer.endNode();
                }
                writer.endNode();
            }
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_Media_Video_Config cfg = new NetSDK_Media_Video_Config();
            while (reader.hasMoreChildren())
            {
                reader.moveDown();
                if (reader.getNodeName().equals("Capture"))
                {
                    cfg.capture.ForctAntiflicker = reader.getAttribute("ForctAntiflicker");
                }
                else if (reader.getNodeName().equals("Encode"))
                {
                    while (reader.hasMoreChildren())
                    {
                        reader.moveDown();
                        if (reader.getNodeName().equals("EncodeConfig"))
                        {
                            EncodeConfig enc = new EncodeConfig();
                            enc.Stream = reader.getAttribute("Stream");
                            enc.EncodeFormat = reader.getAttribute("EncodeFormat");
                            enc.Resolution = reader.getAttribute("Resolution");
                            enc.BitRate = reader.getAttribute("BitRate");
                            enc.FrameRate = reader.getAttribute("FrameRate");
                            enc.BitRateQuality = reader.getAttribute("BitRateQuality");
                            cfg.encode.EncodeList.add(enc);
                        }
                        reader.moveUp();
                    }
                }
                reader.moveUp();
            }
            return cfg;
        }
    }
}
