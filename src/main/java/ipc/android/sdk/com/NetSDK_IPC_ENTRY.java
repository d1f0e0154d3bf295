package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: NetSDK_IPC_ENTRY
* @Description: 局域网搜索到的一台设备
*
 */
public class NetSDK_IPC_ENTRY
{
    private String P2PID = "";
    private String P2PNETCFGCODE = ""; // 配网码, 设备收到手机的Wi-Fi配置后回报
    private String ipc_sn = "";
    private String DeviceType = "";
    private LanConfig LanCfg = new LanConfig();
    private UserConfig UserCfg = new UserConfig();

    public String getP2PID() { return P2PID; }
    public void setP2PID(String p2pId) { P2PID = p2pId; }
    public String getP2PNETCFGCODE() { return P2PNETCFGCODE; }
    public void setP2PNETCFGCODE(String code) { P2PNETCFGCODE = code; }
    public String getIpc_sn() { return ipc_sn; }
    public void setIpc_sn(String sn) { ipc_sn = sn; }
    public String getDeviceType() { return DeviceType; }
    public void setDeviceType(String type) { DeviceType = type; }
    public LanConfig getLanCfg() { return LanCfg; }
    public UserConfig getUserCfg() { return UserCfg; }

    public static class LanConfig
    {
        private String IPAddress = "";

        public String getIPAddress() { return IPAddress; }
        public void setIPAddress(String ip) { IPAddress = ip; }
    }

    public static class UserAccount
    {
        private String UserName;
        private String Password;

        public UserAccount(String userName, String password)
        {
            UserName = userName;
            Password = password;
        }

        public String getUserName() { return UserName; }
        public String getPassword() { return Password; }
    }

    public static class UserConfig
    {
        private List<UserAccount> mAccounts = new ArrayList<UserAccount>();

        public int getCount() { return mAccounts.size(); }
        public UserAccount[] getAccounts() { return mAccounts.toArray(new UserAccount[0]); }
        public void addAccount(UserAccount account) { mAccounts.add(account); }
    }
}
