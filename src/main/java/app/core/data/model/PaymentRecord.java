/*
 * Carries one payment's order number, trade number, pay time, amount and remark, all as strings,
 * so the amount and time are kept as given, with no parsing or checks. orderNo has a getter but no
 * setter, so it is only assigned through its public field.
 */
package app.core.data.model;

public class PaymentRecord {
    public String orderNo;
    public String tradeNo;
    public String payTime;
    public String amount;
    public String remark;

    public String getPayTime() {
        return payTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
