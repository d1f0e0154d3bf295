// Stand-in for the ZBar QR scanner library (cn.bertsir.zbar): the text of a decoded code.
package cn.bertsir.zbar.Qr;

public class ScanResult {
    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
