// Stand-in for the ZBar QR scanner library (cn.bertsir.zbar): the texts and options of the scan screen.
package cn.bertsir.zbar;

public class QrConfig {
    String titleText = "";
    String desText = "";
    String openAlbumText = "";
    boolean showInput;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setTitleText(String text) {
            config.titleText = text;
            return this;
        }

        public Builder setDesText(String text) {
            config.desText = text;
            return this;
        }

        public Builder setOpenAlbumText(String text) {
            config.openAlbumText = text;
            return this;
        }

        public Builder setShowInput(boolean show) {
            config.showInput = show;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
