package com.quarotec.androidp2pclientwithlt.CW.market;

/**
 * The payments the cloud-storage page may start.
 */
public interface IPayAction {
    void requestWechatPay(String appId, String partnerId, String prepayId,
                          String nonceStr, String timeStamp, String packageValue,
                          String sign, String extData);

    void wechatPreEntrust(String preEntrustWebId);

    void requestAliPay(String orderInfo);

    void aliRenewalAuth(String url);
}
