package lib.app.core.alipay;

/**
 * 支付宝扫码订单
 */
public class AliOrder {
}
