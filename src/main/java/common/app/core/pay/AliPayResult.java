/*
 * Wraps a payV2 result map and reads its resultStatus. parse() must run first; until then, or when
 * the map is null, getResultStatus returns null.
 */
package common.app.core.pay;

import java.util.Map;

/**
 * 支付宝 payV2 的支付结果
 */
public class AliPayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
