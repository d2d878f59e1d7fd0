/*
 * Static helpers: getOrderInfo joins quoted key=value pairs with &, sign produces a Base64
 * SHA1withRSA signature, and getSignType supplies the matching sign_type pair in the same quoted
 * form.
 */
package com.example.yunshangqing.zx.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单信息的拼接和签名。商户信息从系统属性读取
 * (alipay.partner, alipay.seller, alipay.notify_url, alipay.rsa_private)，代码中不带任何密钥。
 */
public class PayDemoActivity {

    /**
     * 拼接订单信息
     */
    public static String getOrderInfo(String subject, String body, String price, String tradeNo) {
        String orderInfo = "partner=\"" + System.getProperty("alipay.partner", "") + "\"";
        orderInfo += "&seller_id=\"" + System.getProperty("alipay.seller", "") + "\"";
        // Caller values go between the quotes as given, so a trade number 42 becomes
        // &out_trade_no="42".
        orderInfo += "&out_trade_no=\"" + tradeNo + "\"";
        orderInfo += "&subject=\"" + subject + "\"";
        orderInfo += "&body=\"" + body + "\"";
        orderInfo += "&total_fee=\"" + price + "\"";
        orderInfo += "&notify_url=\"" + System.getProperty("alipay.notify_url", "") + "\"";
        // These last four pairs are the same for every order.
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * 用商户私钥做 RSA(SHA1withRSA) 签名；没有配置私钥或签名失败时返回空字符串
     */
    public static String sign(String content) {
        String key = System.getProperty("alipay.rsa_private");
        // Checked before any cryptographic work, so a missing or zero-length property skips key
        // parsing entirely.
        if (key == null || key.length() == 0) {
            return "";
        }
        try {
            // The property must hold a Base64-encoded PKCS#8 private key; decoding or parsing
            // errors go to the catch block.
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey);
            // Signs the UTF-8 bytes, so a verifier must check the signature over the same
            // encoding.
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line with no newline characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
