/*
 * Holds authorization parameters: app id, nonce string and signature have getters and setters,
 * while apiType and packageName are reached only as public fields, which default to 0 and null.
 */
package app.core.data.model;

public class WxAuthParams {

    public int apiType;
    public String packageName;
    public String appId;
    public String nonceStr;
    public String signature;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
