/*
 * Mutable holder for a payment record, with Uid as an int and the amounts, type and Payno as
 * Strings. All are read and written through unchecked getters and setters.
 */
package com.example.yunshangqing.zx.info;

/*我的界面云币的Model*/
public class PayInfo {
    private String T_money;
    private String Money;
    private String Ty;
    private String Payno;
    /**
     * Uid is an int here while other info classes keep ids as Strings, so moving an id between
     * them needs parsing.
     */
    private int Uid;

    public int getUid() {
        return Uid;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public String getT_money() {
        return T_money;
    }

    public void setT_money(String t_money) {
        T_money = t_money;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getTy() {
        return Ty;
    }

    public void setTy(String ty) {
        Ty = ty;
    }

    public String getPayno() {
        return Payno;
    }

    public void setPayno(String payno) {
        Payno = payno;
    }

}
