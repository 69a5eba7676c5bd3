/*
 * Holds display data for one payment type: an int code, short and full names, an icon URL and a
 * label field. getLabel builds its string from code alone and never reads the label field, so only
 * setCode changes what it returns.
 */
package app.core.data.model;

public class PayTypeLabel {
    public String shortName;
    public int code;
    public String iconUrl;
    public String fullName;
    public String label;

    public String getFullName() {
        return fullName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShortName() {
        return shortName;
    }

    // Maps the payment type code to its display name.
    public String getLabel() {
        String result;
        // The codes are tested in order. For example, code 3 fails the first three tests and takes
        // the fourth string. An unset code is 0, so it yields the first string rather than the
        // fallback.
        if(this.code == 0) {
            result = "微信支付";
        } else if(this.code == 1) {
            result = "支付宝支付";
        } else if(this.code == 2) {
            result = "微信扫码";
        } else if(this.code == 3) {
            result = "支付宝扫码";
        } else if(this.code == 99) {
            result = "客服手动生成";
        } else if(this.code == 101) {
            result = "验证码";
        } else {
            // Any value other than 0 to 3, 99 or 101, such as 4 or 100, gets this fallback string.
            result = "未知";
        }
        return result;
    }
}
