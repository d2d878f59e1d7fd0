/*
 * Covers the coin screens: the recharge packages and payment choice, the spending record with its
 * paging and monthly cancel, and the shares page. Screens are reached either through StartActivity
 * with a saved line-company account and its Me tab, or through a freshly registered account.
 * Spending records are created by posting straight to the server's pay endpoints with coins
 * inserted by the test. Both Alipay and WeChat payments end unpaid, so the assertions check the
 * orders table and an unchanged balance.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.yunshangqing.hz.activity.RegisterActivity;
import com.example.yunshangqing.hz.activity.StartActivity;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.ConsumptionRecordActivity;
import com.example.yunshangqing.zx.activity.GoRechargeActivity;
import com.example.yunshangqing.zx.activity.RechargeActivity;
import com.example.yunshangqing.zx.activity.RechargeDetailedActivity;
import com.example.yunshangqing.zx.activity.SharesActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Recharge (payment providers answer unpaid), spending record, shares. */
public class CoinsTest extends AppTestBase {

    /** The line company's Me tab, reached from StartActivity with the saved account, as the app starts. */
    private Activity lineCompanyMeTab() {
        // The saved account lets StartActivity log in on its own; waitFor on Config.u_id "2"
        // confirms that login reply has arrived before the Me tab is tapped.
        saveAccount("13800000002", "123456", "1");
        StartActivity start = open(StartActivity.class);
        waitFor(() -> start.findViewById(R.id.ll_jump).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.tv_jump).performClick();
        Activity home = open(waitForStarted(start));
        waitFor(() -> "2".equals(Config.u_id));
        home.findViewById(R.id.ll_my).performClick();
        // Idling lets the tab switch finish before rows on the Me tab are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens the screen a Me-tab row starts. */
    private <T extends Activity> T fromMeTab(Activity home, int row) {
        home.findViewById(row).performClick();
        // The Me-tab row starts an activity, which is then built and shown from its intent.
        return open(waitForStarted(home));
    }

    /** A new account registered through RegisterActivity and logged in (Config.u_id is its id). */
    private String registerNewAccount() {
        // newPhone gives a number not registered before; the u_phone check proves registration
        // left the session in Config.
        String phone = newPhone();
        registerShipper(phone, "abc123");
        assertEquals(phone, Config.u_phone);
        return Config.u_id;
    }

    private static int coins(String uid) {
        Map<String, Object> r = server.find("coins", "u_id", uid);
        // An account without a coins row counts as 0.
        return r == null ? 0 : (Integer) r.get("Yunbi");
    }

    private static List<Map<String, Object>> orders(String uid) {
        // Uid is compared as text, so a number and a string with the same digits both match.
        return server.where("orders", r -> String.valueOf(r.get("Uid")).equals(uid));
    }

    /** A spending record made by the stand-in's real pay call (a custom release), paid with coins given in test code. */
    private static void payCustomRelease(String uid, String ty) throws Exception {
        // Ty "2" goes to the monthly endpoint and any other value to the daily one; the reply must
        // contain "result":1.
        String form = "u_id=" + uid + "&Ty=" + ty + "&First_location=330100&End_location=440100&Content="
                + URLEncoder.encode("测试发布", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(Config.url + ("2".equals(ty) ? "AppPay-zdyMonthPay" : "AppPay-zdyDayPay")).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"result\":1"));
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static void pullUp(View layout) {
        // Drags upward from y 400 to y 200, which makes the layout load the next page.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void rechargeOrdersStayUnpaidWithAlipayAndWechat() {
        Activity home = lineCompanyMeTab();
        // Balance read before so the end can prove nothing was credited.
        int before = coins("2");
        RechargeActivity recharge = fromMeTab(home, R.id.ll_my_recharge);
        ListView packages = list(recharge, R.id.lv_recharge_item);
        // Waits for five packages and for the shown balance to equal the server's.
        waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 5
                && String.valueOf(before).equals(text(recharge.getWindow().getDecorView(), R.id.tv_recharge_money)));
        assertEquals("50运币", text(packages.getChildAt(1), R.id.tv_recharge_yunbi));
        assertEquals("50元", text(packages.getChildAt(1), R.id.tv_recharge_number));

        packages.getChildAt(1).findViewById(R.id.ll_go_recharge).performClick();
        GoRechargeActivity pay = open(waitForStarted(recharge));
        assertEquals("50", text(pay.getWindow().getDecorView(), R.id.tv_go_recharge_money));
        for (int mark : new int[] {R.id.iv_ali_Pay, R.id.iv_weixin_Pay}) {
            // Neither payment mark is selected at first, so paying without a choice shows a toast.
            assertEquals(R.mipmap.kongxinyuandian, shadowOf(((ImageView) pay.findViewById(mark)).getDrawable()).getCreatedFromResId());
        }
        pay.findViewById(R.id.btn_go_pay).performClick();
        assertEquals("请选择付款方式", latestToast());

        // Alipay: an order, the signed order string to PayTask, which answers unpaid (6001)
        int made = orders("2").size();
        pay.findViewById(R.id.rl_ali_Pay).performClick();
        pay.findViewById(R.id.btn_go_pay).performClick();
        waitFor(() -> "支付失败".equals(latestToast()));
        List<Map<String, Object>> mine = orders("2");
        assertEquals(made + 1, mine.size());
        Map<String, Object> ali = mine.get(mine.size() - 1);
        assertEquals("1", ali.get("Ty"));
        assertEquals("50", ali.get("Money"));
        assertEquals(0, ali.get("Ispay"));
        assertFalse(pay.isFinishing());

        // WeChat: an order, its pay parameters from wxpay/app_pay.php, a PayReq sent through the stand-in (unpaid)
        IWXAPI standIn = StartActivity.api;
        List<PayReq> sent = new ArrayList<>();
        List<Boolean> answers = new ArrayList<>();
        StartActivity.api = new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return standIn.registerApp(appId);
            }

            @Override
            public boolean sendReq(PayReq req) {
                sent.add(req);
                answers.add(standIn.sendReq(req));
                return answers.get(answers.size() - 1);
            }
        };
        try {
            pay.findViewById(R.id.rl_weixin_Pay).performClick();
            pay.findViewById(R.id.btn_go_pay).performClick();
            waitFor(() -> !sent.isEmpty());
        } finally {
            StartActivity.api = standIn;
        }
        Map<String, Object> wx = orders("2").get(orders("2").size() - 1);
        assertEquals("2", wx.get("Ty"));
        // prepayId must be "wx" followed by the order's Payno.
        assertEquals("wx" + wx.get("Payno"), sent.get(0).prepayId);
        assertEquals("Sign=WXPay", sent.get(0).packageValue);
        assertFalse(sent.get(0).sign.isEmpty());
        assertFalse(answers.get(0));
        assertEquals(0, wx.get("Ispay"));

        // Neither payment was completed, so the balance on the server and on screen is unchanged.
        assertEquals(before, coins("2"));
        assertEquals(String.valueOf(before), text(recharge.getWindow().getDecorView(), R.id.tv_recharge_money));
    }

    @Test
    public void spendingRecordIsEmptyForANewAccount() {
        // A new account has no spending: the empty view shows and the refresh layout is gone.
        registerNewAccount();
        RechargeActivity recharge = open(RechargeActivity.class);
        waitFor(() -> "0".equals(text(recharge.getWindow().getDecorView(), R.id.tv_recharge_money)));
        recharge.findViewById(R.id.ll_right_title).performClick();
        ConsumptionRecordActivity record = open(waitForStarted(recharge));
        waitFor(() -> record.findViewById(R.id.ll_noShow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, record.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void spendingRecordPagesAndCancelsAMonthlyPlan() throws Exception {
        String uid = registerNewAccount();
        // 1000 coins cover 20 daily and one monthly payment; after them the screen must show 800.
        server.insert("coins", "u_id", uid, "Yunbi", 1000);
        for (int i = 0; i < 20; i++) {
            payCustomRelease(uid, "1");
        }
        payCustomRelease(uid, "2");
        RechargeActivity recharge = open(RechargeActivity.class);
        waitFor(() -> "800".equals(text(recharge.getWindow().getDecorView(), R.id.tv_recharge_money)));
        recharge.findViewById(R.id.ll_right_title).performClick();
        ConsumptionRecordActivity record = open(waitForStarted(recharge));
        ListView rows = list(record, R.id.lv_consumption_record_item);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);

        // The newest record, the monthly plan, is first and is the only one with a cancel control.
        View monthly = rows.getChildAt(0);
        assertEquals("自定义发布一档包月", text(monthly, R.id.tv_consumption_type));
        assertEquals("-100", text(monthly, R.id.tv_recharge_yunbi));
        assertEquals("余额：800运币", text(monthly, R.id.tv_recharge_balance));
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.tv_consumption_month).getVisibility());
        assertNotEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_consumption_month).getVisibility());

        rows.setSelection(19);
        waitFor(() -> rows.getLastVisiblePosition() == 19);
        // The 21 records fill a page of 20, and pulling up from the last row loads the 21st.
        pullUp(record.findViewById(R.id.refresh_view));
        waitFor(() -> rows.getAdapter().getCount() == 21);

        rows.setSelection(0);
        waitFor(() -> rows.getFirstVisiblePosition() == 0);
        // Cancelling asks for confirmation; afterwards the control hides and the server's record
        // has Ismonthly 0.
        rows.getChildAt(0).findViewById(R.id.tv_consumption_month).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok).performClick();
        waitFor(() -> "已取消包月".equals(latestToast()));
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.tv_consumption_month).getVisibility() != View.VISIBLE);
        Map<String, Object> plan = server.where("consume", r -> uid.equals(r.get("u_id")) && "2".equals(r.get("Ty"))).get(0);
        assertEquals(0, plan.get("Ismonthly"));
    }

    @Test
    public void sharesShowTheUsersSharesThePlatformsRemainderAndTheRules() {
        Activity home = lineCompanyMeTab();
        RechargeDetailedActivity shares = fromMeTab(home, R.id.ll_my_recharge_detailed);
        View root = shares.getWindow().getDecorView();
        // Waits for 0 shares, a platform remainder containing 10000000 and the empty list shown
        // together.
        waitFor(() -> "0".equals(text(root, R.id.tv_recharge_shares))
                && text(root, R.id.tv_recharge_number).contains("10000000")
                && shares.findViewById(R.id.ll_noShow).getVisibility() == View.VISIBLE);

        shares.findViewById(R.id.ll_right_title).performClick();
        SharesActivity rules = open(waitForStarted(shares));
        WebView web = (WebView) rules.findViewById(R.id.web_view);
        // The rules page is loaded with loadDataWithBaseURL, and its data must contain the rules
        // title.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("积运股规则"));
    }
}
