/*
 * Converts FTP and SMTP server settings between XML text and public fields using DOM. fromXML
 * reads every FTPConfig element, then the SMTP sender attributes from the first SMTPList and every
 * SMTPConfig element. The FTP and SMTP parts sit in separate try blocks, so a failure in the SMTP
 * part keeps the FTP entries. toXMLString writes a ServerConfig root holding FTPList with its
 * FTPConfig children and SMTPList with its SMTPConfig children, which fromXML finds again because
 * it searches at any depth.
 */
package ipc.android.sdk.com;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * @ClassName: NetSDK_ServerConfig
 * @Description: 服务器配置
 * 
 */

public class NetSDK_ServerConfig extends AbstractDataSerialBase implements
        Cloneable
{
    /**
     * One entry per FTPConfig element, in document order.
     */
    public List<CFTPConfig> FTPList;
    /**
     * Sender settings taken from the first SMTPList element's attributes and written back there;
     * they stay null if parsing never reached them.
     */
    public String smtp_ServerIP;
    public String smtp_ServerPort;
    public String smtp_Auth;
    public String smtp_Username;
    public String smtp_Password;
    public String smtp_FromEmail;
    /**
     * Recipient entries, one per SMTPConfig element, in document order.
     */
    public List<CSMTPConfig> SMTPList;

    /**
     * All values stay strings as in the XML; absent attributes read as empty strings.
     */
    public static class CFTPConfig // FTP地址址
    {
        public String Index;
        public String ServerIP;
        public String ServerPort;
        public String Username;
        public String Password;
        public String FilePath;
        public String FileSize;
    }

    /**
     * Per-recipient settings; the shared sender fields live on the outer class instead.
     */
    public static class CSMTPConfig // SMTP服务器地址
    {
        public String Index;
        public String ToEmail;
        public String CcEmail;
        public String Subject;
    }

    /**
     * Starts with empty lists so fromXML can append and toXMLString can iterate directly.
     */
    public NetSDK_ServerConfig()
    {
        FTPList = new ArrayList<NetSDK_ServerConfig.CFTPConfig>();
        SMTPList = new ArrayList<NetSDK_ServerConfig.CSMTPConfig>();
    }

    // 解析
    public static Object fromXML(String xml)
    {
        // Returns a new instance, or null when the builder cannot be created or the text fails to
        // parse.
        Document doc;
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try
        {
            db = dbf.newDocumentBuilder();
            // 不加载外部实体
            db.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    // External entities resolve to empty input, so a DOCTYPE never triggers an
                    // outside read.
                    return new InputSource(new StringReader(""));
                }
            });
            doc = db.parse(new InputSource(new StringReader(xml)));
            NetSDK_ServerConfig cfg = new NetSDK_ServerConfig();
            Element root = doc.getDocumentElement();

            try
            {
                // FTPConfig elements are found at any depth under the root, not only under
                // FTPList.
                NodeList nodeList = root.getElementsByTagName("FTPConfig"); // 取出子节点
                for (int ii = 0; ii < nodeList.getLength(); ii++)
                {
                    Element child = (Element) nodeList.item(ii); // 强转成Element
                    CFTPConfig config = new CFTPConfig();
                    // getAttribute returns an empty string for a missing attribute, so each field
                    // is non-null after parsing.
                    config.Index = child.getAttribute("Index");
                    config.ServerIP = child.getAttribute("ServerIP");
                    config.ServerPort = child.getAttribute("ServerPort");
                    config.Username = child.getAttribute("Username");
                    config.Password = child.getAttribute("Password");
                    config.FilePath = child.getAttribute("FilePath");
                    config.FileSize = child.getAttribute("FileSize");
                    cfg.FTPList.add(config);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                NodeList nodeList = root.getElementsByTagName("SMTPList"); // 取出子节点
                // With no SMTPList element, item(0) is null and the next call throws. The catch
                // below then leaves the sender fields null and skips the SMTPConfig loop, so
                // SMTPList stays empty.
                Element child = (Element) nodeList.item(0); // 强转成Element
                cfg.smtp_ServerIP = child.getAttribute("ServerIP");
                cfg.smtp_ServerPort = child.getAttribute("ServerPort");
                cfg.smtp_Auth = child.getAttribute("Auth");
                cfg.smtp_Username = child.getAttribute("Username");
                cfg.smtp_Password = child.getAttribute("Password");
                cfg.smtp_FromEmail = child.getAttribute("FromEmail");

                // SMTPConfig is searched from the root at any depth.
                NodeList nodeList1 = root.getElementsByTagName("SMTPConfig"); // 取出子节点
                for (int ii = 0; ii < nodeList1.getLength(); ii++)
                {
                    Element child1 = (Element) nodeList1.item(ii); // 强转成Element
                    CSMTPConfig config = new CSMTPConfig();
                    config.Index = child1.getAttribute("Index");
                    config.ToEmail = child1.getAttribute("ToEmail");
                    config.CcEmail = child1.getAttribute("CcEmail");
                    config.Subject = child1.getAttribute("Subject");
                    cfg.SMTPList.add(config);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Returned even when a section failed, holding whatever was read.
            return cfg;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Reached only when builder creation or parsing failed.
        return null;
    }

    @Override
    public String toXMLString()
    {
        // Builds the document from the current fields; returns null if building or transforming
        // throws.
        Document doc;
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try
        {
            db = dbf.newDocumentBuilder();
            doc = db.newDocument();
            Element root = doc.createElement("ServerConfig");
            // 添加到xml文档中
            doc.appendChild(root);

            // 添加FTP
            Element e2 = doc.createElement("FTPList");
            // FTPList is always written, empty when the list has no entries.
            root.appendChild(e2);

            for (int ii = 0; ii < FTPList.size(); ii++)
            {
                CFTPConfig pFTPCfg = (CFTPConfig) FTPList.get(ii);
                Element e3 = doc.createElement("FTPConfig");
                e3.setAttribute("Index", pFTPCfg.Index);
                e3.setAttribute("ServerIP", pFTPCfg.ServerIP);
                e3.setAttribute("ServerPort", pFTPCfg.ServerPort);
                e3.setAttribute("Username", pFTPCfg.Username);
                e3.setAttribute("Password", pFTPCfg.Password);
                e3.setAttribute("FilePath", pFTPCfg.FilePath);
                e3.setAttribute("FileSize", pFTPCfg.FileSize);
                e2.appendChild(e3);
            }

            // Sender fields go on SMTPList as attributes, mirroring what fromXML reads from the
            // first SMTPList.
            e2 = doc.createElement("SMTPList");
            e2.setAttribute("ServerIP", smtp_ServerIP);
            e2.setAttribute("ServerPort", smtp_ServerPort);
            e2.setAttribute("Auth", smtp_Auth);
            e2.setAttribute("Username", smtp_Username);
            e2.setAttribute("Password", smtp_Password);
            e2.setAttribute("FromEmail", smtp_FromEmail);
            root.appendChild(e2);

            // SMTPConfig elements are nested inside SMTPList; fromXML still finds them because its
            // search is not limited to direct children.
            for (int ii = 0; ii < SMTPList.size(); ii++)
            {
                CSMTPConfig pSMTPCfg = (CSMTPConfig) SMTPList.get(ii);
                Element e3 = doc.createElement("SMTPConfig");
                e3.setAttribute("Index", pSMTPCfg.Index);
                e3.setAttribute("ToEmail", pSMTPCfg.ToEmail);
                e3.setAttribute("CcEmail", pSMTPCfg.CcEmail);
                e3.setAttribute("Subject", pSMTPCfg.Subject);
                e2.appendChild(e3);
            }

            // create the transformer
            Transformer transformer = TransformerFactory.newInstance()
                    .newTransformer();
            // The encoding appears in the declaration; the text itself goes to a StringWriter as
            // characters.
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            // Without mIsAddHead the declaration is left out.
            if (mIsAddHead == false)
                transformer
                        .setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
                                "yes");

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            transformer.transform(new DOMSource(doc), new StreamResult(
                    printWriter));
            return stringWriter.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
