package ipc.android.sdk.com;

/*****************"驱离"(声光警告)请求****************************/
public class NetSDK_ScareOff {
    String sendStr;

    /**
     * light: 1 = flash the light; sound: 1 = play the warning sound; times: how many rounds.
     */
    public NetSDK_ScareOff(int light, int sound, int times) {
        sendStr = "<REQUEST_PARAM\n"
                + "Light=\"" + light + "\"" + "\n"
                + "Sound=\"" + sound + "\"" + "\n"
                + "Times=\"" + times + "\"" + "\n"
                + "/>";
    }

    public String toXmlString() {
        return sendStr;
    }
}
