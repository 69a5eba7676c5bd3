package app.core.main.order;

/**
 * 支付宝下单结果
 */
public class OrderResult {
}
