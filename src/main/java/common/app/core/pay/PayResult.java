/*
 * Parses the map once, in the constructor. resultStatus is read directly, and resultCode is taken
 * from the &-separated parts of the result string.
 */
package common.app.core.pay;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 与 result 中的 result_code
 */
public class PayResult {
    private String resultStatus;
    private String resultCode;

    public PayResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result != null) {
            // Example: success="true"&result_code="200" gives "200", or 200 when removeBrackets
            // strips the double quotes. A repeated result_code keeps the last one, and a missing
            // one leaves null.
            for (String part : result.split("&")) {
                if (part.startsWith("result_code=")) {
                    resultCode = part.substring("result_code=".length());
                    if (removeBrackets) {
                        resultCode = resultCode.replace("\"", "");
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};resultCode={" + resultCode + "}";
    }
}
