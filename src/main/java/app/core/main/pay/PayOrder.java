package app.core.main.pay;

/**
 * 微信支付下单参数
 */
public class PayOrder {
}
