/*
 * Read-only holder for payment order fields, filled by field name from an order response. There
 * are no setters, so values come only from parsing or from direct field writes; outTradeNo
 * identifies the order.
 */
package app.core.main.pay;

/**
 * 微信支付下单参数（商城接口 unifiedorder_ 与 unifiedorder_qrcode 的应答）
 */
public class PayOrder {
    /** 扫码支付的二维码内容 */
    public String code;
    public String outTradeNo;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public String getCode() {
        return code;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
