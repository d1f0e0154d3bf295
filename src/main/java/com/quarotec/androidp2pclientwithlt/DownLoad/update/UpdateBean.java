package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import java.io.Serializable;

/**
 * A newer app build on offer: where its APK is, its version and what changed. Passed between
 * screens under "update_data_intent_key".
 */
public class UpdateBean implements Serializable {
    private String apkUrl;
    private String newVersion;
    private String updateDefDialogTitle;
    private String updateLog;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * null means the dialog's own title is used.
     */
    public String getUpdateDefDialogTitle() {
        return updateDefDialogTitle;
    }

    public void setUpdateDefDialogTitle(String updateDefDialogTitle) {
        this.updateDefDialogTitle = updateDefDialogTitle;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }
}
