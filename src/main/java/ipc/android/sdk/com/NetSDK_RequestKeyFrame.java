package ipc.android.sdk.com;

/*****************"请求关键帧"请求****************************/
public class NetSDK_RequestKeyFrame {
    String sendStr;

    /**
     * stream: 0 = main stream, 1 = sub stream.
     */
    public NetSDK_RequestKeyFrame(int stream) {
        sendStr = "<REQUEST_PARAM\n"
                + "Stream=\"" + stream + "\"" + "\n"
                + "/>";
    }

    public String toXmlString() {
        return sendStr;
    }
}
