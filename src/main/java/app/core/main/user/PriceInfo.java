package app.core.main.user;

/**
 * 价格
 */
public class PriceInfo {
    /** 渠道价，单位分 */
    public String price;

    public String getPrice() {
        return price;
    }
}
