/*
 * A bare data holder: public fields with matching getters and no validation.
 */
package lib.app.core.alipay;

/**
 * 支付宝扫码订单
 */
public class AliOrder {
    /** 二维码内容 */
    public String code;
    public String outTradeNo;

    public String getCode() {
        return code;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
