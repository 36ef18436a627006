/*
 * Splits the raw text on ';' and keeps only the resultStatus value; memo and result are ignored.
 * An empty or null input leaves resultStatus null.
 */
package com.pelnolio.sxkj.pay.ali;

import android.text.TextUtils;

/**
 * 支付宝返回结果，形如 resultStatus={9000};memo={...};result={...}。"9000" 表示成功。
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    /**
     * Takes the text between "key={" and the last "}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // This uses the last '}' in the item. For resultStatus={9000}, the prefix is 14 characters
        // long and the last brace is at index 18, so substring(14, 18) gives 9000.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
