/*
 * Mutable record of one consumption entry that mixes typed numbers (Cid, Ismonthly, Addtime) with
 * amounts kept as signed text. Getters and setters copy values without checks or conversion.
 */
package com.example.yunshangqing.zx.info;

/*消费记录*/
public class ConsumptionInfo {

    /**
     * Cid : 1726
     * A_s : 2
     * Addtime : 1536308443
     * T_money : -10
     * Ty_name : RMB充值
     * Ismonthly : 1
     * Money : +10
     */
    private String Ty_name;
    private String A_s;
    private int Cid;
    private int Ismonthly;
    private long Addtime;
    /**
     * Amounts are Strings, so a leading sign is kept, as in the sample where T_money is -10 and
     * Money is +10. Callers must parse them before doing arithmetic.
     */
    private String T_money;
    /**
     * The sample key Money corresponds to this field, named mMoney and exposed through getmMoney
     * and setmMoney.
     */
    private String mMoney;

    public String getA_s() {
        return A_s;
    }

    public void setA_s(String a_s) {
        A_s = a_s;
    }

    public String getTy_name() {
        return Ty_name;
    }

    public void setTy_name(String ty_name) {
        Ty_name = ty_name;
    }

    public int getIsmonthly() {
        return Ismonthly;
    }

    public void setIsmonthly(int ismonthly) {
        Ismonthly = ismonthly;
    }
    public int getCid() {
        return Cid;
    }

    public void setCid(int cid) {
        Cid = cid;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getT_money() {
        return T_money;
    }

    public void setT_money(String t_money) {
        T_money = t_money;
    }

    public long getAddtime() {
        return Addtime;
    }

    public void setAddtime(long addtime) {
        Addtime = addtime;
    }
}
