/*
 * Holds a single int VerificationCode, 0 until set; as an int it cannot keep any leading zeros.
 */
package com.example.yunshangqing.hz.info;

public class CodeInfo {

    /**
     * VerificationCode : 170243
     */

    private int VerificationCode;

    public int getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(int VerificationCode) {
        this.VerificationCode = VerificationCode;
    }
}
