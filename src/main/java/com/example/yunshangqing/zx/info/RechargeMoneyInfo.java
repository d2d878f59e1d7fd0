/*
 * Pairs a Yunbi value with an RMB value, both kept as Strings and set or read without checks.
 */
package com.example.yunshangqing.zx.info;

/*RMB充值界面实体类*/
public class RechargeMoneyInfo {
    private String Yunbi;

    public String getYunbi() {
        return Yunbi;
    }

    public void setYunbi(String yunbi) {
        Yunbi = yunbi;
    }

    public String getRMB() {
        return RMB;
    }

    public void setRMB(String RMB) {
        this.RMB = RMB;
    }

    private String RMB;
}
