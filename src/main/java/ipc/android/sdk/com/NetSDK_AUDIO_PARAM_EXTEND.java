package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
* @ClassName: NetSDK_AUDIO_PARAM_EXTEND
* @Description: 音频参数(采集音量, 播放音量, 功放)
*
 */
public class NetSDK_AUDIO_PARAM_EXTEND extends AbstractDataSerialBase implements Cloneable
{
    private String Volume;
    private String VolumePlay;
    /**
     * Null when the device does not report it (no amplifier).
     */
    private String Amplify;

    public String getVolume() { return Volume; }
    public void setVolume(String volume) { Volume = volume; }
    public String getVolumePlay() { return VolumePlay; }
    public void setVolumePlay(String volumePlay) { VolumePlay = volumePlay; }
    public String getAmplify() { return Amplify; }
    public void setAmplify(String amplify) { Amplify = amplify; }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public Object fromXML(String xml)
    {
        if (mXStream == null || xml == null) return null;

        mXStream.registerConverter(new AudioParamConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_AUDIO_PARAM_EXTEND.class);
        return mXStream.fromXML(xml);
    }

    @Override
    public String toXMLString()
    {
        if (mXStream == null) return null;

        mXStream.registerConverter(new AudioParamConverter());
        mXStream.alias("RESPONSE_PARAM", NetSDK_AUDIO_PARAM_EXTEND.class);
        String xml = mXStream.toXML(this);
        if (xml != null && mIsAddHead && !haveHead(xml)) xml = mDefaultHead + xml;
        return xml;
    }

    class AudioParamConverter implements Converter
    {
        @Override
        public boolean canConvert(Class type)
        {
            return type.equals(NetSDK_AUDIO_PARAM_EXTEND.class);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_AUDIO_PARAM_EXTEND data = (NetSDK_AUDIO_PARAM_EXTEND) source;
            addAttr(writer, "Volume", data.Volume);
            addAttr(writer, "VolumePlay", data.VolumePlay);
            addAttr(writer, "Amplify", data.Amplify);
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            if (!reader.getNodeName().equals("RESPONSE_PARAM")) return null;

            NetSDK_AUDIO_PARAM_EXTEND data = new NetSDK_AUDIO_PARAM_EXTEND();
            data.Volume = reader.getAttribute("Volume");
            data.VolumePlay = reader.getAttribute("VolumePlay");
            data.Amplify = reader.getAttribute("Amplify");
            return data;
        }
    }
}
