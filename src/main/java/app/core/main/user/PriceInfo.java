/*
 * Holds one price string, which Gson reads from the JSON key sale_price rather than from the field
 * name.
 */
package app.core.main.user;

import com.google.gson.annotations.SerializedName;

/**
 * 价格
 */
public class PriceInfo {
    /** 渠道价，单位分 */
    @SerializedName("sale_price")
    public String price;

    public String getPrice() {
        return price;
    }
}
