/*
 * Holds the order string and merchant trade number, both filled by field name when the result is
 * parsed.
 */
package app.core.main.order;

/**
 * 支付宝下单结果
 */
public class OrderResult {
    /** 交给支付宝 PayTask 的订单串 */
    public String orderString;
    public String outTradeNo;

    public String getOrderString() {
        return orderString;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
