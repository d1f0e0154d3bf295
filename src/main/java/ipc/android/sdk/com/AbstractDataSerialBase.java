package ipc.android.sdk.com;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;

/**
* @ClassName: AbstractDataSerialBase
* @Description: 设备XML数据类的基类, 提供XStream与XML头
*
 */
public abstract class AbstractDataSerialBase
{
    /**
     * Default XML header, prepended by toXMLString when mIsAddHead is set.
     */
    protected String mDefaultHead = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
    protected boolean mIsAddHead = true;
    /**
     * One per object. Names are written as given (no "_" escaping) and only the data classes of
     * this package may be read back.
     */
    protected XStream mXStream;

    public AbstractDataSerialBase()
    {
        mXStream = new XStream(new XppDriver(new NoNameCoder()));
        mXStream.allowTypeHierarchy(AbstractDataSerialBase.class);
    }

    /**
     * Whether toXMLString starts with an XML header; false before sending a body that the device
     * takes without one.
     */
    public void addHead(boolean isAdd)
    {
        mIsAddHead = isAdd;
    }

    protected boolean haveHead(String xml)
    {
        return xml.trim().startsWith("<?xml");
    }

    /**
     * Writes the attribute unless the value is null (an attribute the device did not send).
     */
    protected static void addAttr(HierarchicalStreamWriter writer, String name, String value)
    {
        if (value != null) writer.addAttribute(name, value);
    }

    public abstract String toXMLString();
}
