/*
 * Parses a semicolon-separated payment result string into three fields, each of which defaults to
 * empty text.
 */
package com.dortavel.decoration.utils;

/**
 * The answer of an Alipay payment: "resultStatus={9000};memo={...};result={...}".
 */
public class AlipayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AlipayResult(String rawResult) {
        // A null input leaves all three fields empty.
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            // Each part must have the form key={value}. Parts without ={ or not ending in } are
            // skipped, unknown keys are ignored, and the braces are stripped, so memo={ok} gives
            // ok.
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, open).trim();
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
            else if (key.equals("memo")) memo = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
