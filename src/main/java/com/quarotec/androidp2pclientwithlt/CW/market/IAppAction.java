package com.quarotec.androidp2pclientwithlt.CW.market;

/**
 * What the cloud-storage page may ask of the app itself.
 */
public interface IAppAction {
    void closePage();

    void gotoLoginPage();

    void gotoHomePage();

    String getUserInfo();

    String getNewToken();
}
