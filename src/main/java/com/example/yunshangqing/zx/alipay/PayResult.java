/*
 * Splits the raw text on ';' and keeps the values of the resultStatus and result parts, each
 * without its key={ prefix and closing brace; other parts are ignored.
 */
package com.example.yunshangqing.zx.alipay;

/**
 * 解析支付宝返回的结果："resultStatus={9000};result={...};memo={...}"
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested first, because it also starts with result and would
            // otherwise be stored in the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // For resultStatus={abc} the prefix is 14 characters long and the last } is at index 17,
        // so the substring gives abc.
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
