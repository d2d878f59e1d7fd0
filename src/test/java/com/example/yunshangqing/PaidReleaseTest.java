/*
 * Drives the line company's release tab through Robolectric: it logs in as the seed company, opens
 * each menu entry, fills the five paid forms and pays on their price screens, checking the rows
 * the in-process server writes. The helpers form one path: openEntry reaches a form, pickCity and
 * type fill it, submit reads each validation toast, the pay screen is launched from the intent the
 * form started, giveCoins tops up the "coins" row, pay confirms the dialog, and paidPost checks
 * the matching "posts" and "consume" rows. Each pay test reads the price list before it adds coins
 * and pays. The last test books a home-page slot and waits for the line to show as promoted in the
 * home list.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.yunshangqing.hz.activity.FollowLineListActivity;
import com.example.yunshangqing.hz.activity.MainActivity;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.info.TransportLineInfo;
import com.example.yunshangqing.zx.activity.ExtensionActivity;
import com.example.yunshangqing.zx.activity.MainActivityZXD;
import com.example.yunshangqing.zx.activity.PayNewLineActivity;
import com.example.yunshangqing.zx.activity.PayPriceActivity;
import com.example.yunshangqing.zx.activity.PayReleaseActivity;
import com.example.yunshangqing.zx.activity.PayStrengthActivity;
import com.example.yunshangqing.zx.activity.PayTimeActivity;
import com.example.yunshangqing.zx.activity.ReleaseActivity;
import com.example.yunshangqing.zx.activity.ReleaseNewLineActivity;
import com.example.yunshangqing.zx.activity.ReleasePriceActivity;
import com.example.yunshangqing.zx.activity.ReleaseStrengthActivity;
import com.example.yunshangqing.zx.activity.ReleaseTimeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The release tab of the line company, the five paid forms and the home-page promotion. */
public class PaidReleaseTest extends AppTestBase {

    /**
     * The seed company's user id as the server rows store it; it is matched against "Uid" of posts
     * and "u_id" of focuslines, and used as the key for coins.
     */
    private static final String COMPANY = "2";
    /**
     * Toast expected when a payment or a slot booking is refused because the coin balance is too
     * low.
     */
    private static final String NOT_ENOUGH = "运币余额不足，请先充值";
    /** The four day / month tiers of each form; which part of the price list a screen read shows in the Ty it pays. */
    private static final List<String> TIERS = Arrays.asList("当天5运币", "包月100运币", "当天10运币", "包月200运币", "当天20运币", "包月400运币", "当天30运币", "包月600运币");

    /** Logs in as the seed line company and opens tab 3 (ReleaseFragment) of its home. */
    private static MainActivityZXD releaseTab() {
        // The tab bar is tapped only after the home's transport list exists; the car-circle entry
        // appearing is what marks the release tab as shown.
        MainActivityZXD main = open(login("13800000002", "123456"));
        waitFor(() -> main.findViewById(R.id.lv_transport_item) != null);
        main.findViewById(R.id.ll_release).performClick();
        waitFor(() -> main.findViewById(R.id.ll_release_car_circle) != null);
        return main;
    }

    /** Taps a menu entry of the release tab and opens the screen it starts. */
    private static <T extends Activity> T openEntry(int entryId) {
        MainActivityZXD main = releaseTab();
        main.findViewById(entryId).performClick();
        // The click only records an intent; waitForStarted fetches it and open launches it, so T
        // is whatever screen the entry starts and a wrong entry id fails on the caller's cast.
        return open(waitForStarted(main));
    }

    /**
     * Sets the text directly, with no key events; the forms read the field only when their submit
     * button is tapped.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps a city row and picks province then city in the popups. */
    private static void pickCity(Activity a, int rowId, int province, int city) {
        // Both levels use the same list id, since the province popup is followed by a city popup
        // with the same layout; indices 2,0 give 杭州市 and 4,0 give 广州市, as the assertions below
        // show.
        a.findViewById(rowId).performClick();
        pickInPopup(R.id.lv_choice_city_item, province);
        pickInPopup(R.id.lv_choice_city_item, city);
    }

    /** 杭州市 → 广州市 */
    private static void pickCities(Activity a, int startId, int endId) {
        // Start city first, then destination, matching the order in which the forms validate them.
        pickCity(a, startId, 2, 0);
        pickCity(a, endId, 4, 0);
    }

    /** Taps the button and returns the toast it shows at once. */
    private static String submit(Activity a, int buttonId) {
        // The toast is read right after the click, so only checks that toast synchronously are
        // seen; after a valid submit the value may be an older toast.
        a.findViewById(buttonId).performClick();
        return latestToast();
    }

    private static List<String> names(Activity pay, int count) {
        // Label ids of the up to eight price tiers; count picks how many are read, from 1 to 8.
        int[] ids = {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3, R.id.tv_name4, R.id.tv_name5, R.id.tv_name6, R.id.tv_name7, R.id.tv_name8};
        // Waits on the last requested label, so the price list has been loaded and bound before
        // any label is read; with count 2 it waits on tv_name2.
        waitFor(() -> text(pay.getWindow().getDecorView(), ids[count - 1]).contains("运币"));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(text(pay.getWindow().getDecorView(), ids[i]));
        }
        return out;
    }

    /** Confirms the pay screen's choice in its dialog and waits for the answer's toast. */
    private static void pay(Activity pay, String answer) {
        // Pay opens a confirm dialog; only its ok button sends the payment, and the test then
        // waits until the toast equals the expected answer.
        pay.findViewById(R.id.btn_pay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ok).performClick();
        waitFor(() -> answer.equals(latestToast()));
    }

    /** Test-only coins for the account (recharges cannot be paid here). */
    private static void giveCoins(String uid, int n) {
        // The server's monitor is held so the read, add and write of the balance happen as one
        // step against other code locking the same object.
        synchronized (server) {
            Map<String, Object> row = server.find("coins", "u_id", uid);
            // With no coins row yet a new one is created with n; otherwise n is added, e.g. a
            // balance of 3 plus 5 gives 8.
            if (row == null) {
                server.insert("coins", "u_id", uid, "Yunbi", n);
            } else {
                row.put("Yunbi", (Integer) row.get("Yunbi") + n);
            }
        }
    }

    private static int coins(String uid) {
        Map<String, Object> row = server.find("coins", "u_id", uid);
        // An account with no coins row counts as a balance of 0.
        return row == null ? 0 : (Integer) row.get("Yunbi");
    }

    /** The newest post of the company whose content has the text, with its spending record checked. */
    private static Map<String, Object> paidPost(String ty, String content, String price, int monthly) {
        // Matches company, post type and a content substring; each test's content carries its own
        // tag such as G1 or G2 so exactly one post matches.
        List<Map<String, Object>> posts = server.where("posts", p -> COMPANY.equals(p.get("Uid")) && ty.equals(p.get("Ty"))
                && String.valueOf(p.get("Content")).contains(content));
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        assertEquals("杭州市==>广州市", post.get("content_city"));
        // Monthly payments mark the post as promoted ("1"), day payments do not ("0").
        assertEquals(monthly == 1 ? "1" : "0", post.get("Is_tui"));
        // The spending record is keyed by the post's Id and holds the price as a string and the
        // monthly flag as an int.
        Map<String, Object> spent = server.find("consume", "p_id", post.get("Id"));
        assertEquals(price, spent.get("T_money"));
        assertEquals(monthly, spent.get("Ismonthly"));
        return post;
    }

    /** Backs out of the pay screen (its form's clean()) and checks the form asks for the cities again. */
    private static void backToCleanForm(Activity pay, Activity form, int startLabel, String prompt, int okId) {
        // Going back from the pay screen returns to the form, which must have reset: the start
        // label shows its prompt again and a new submit fails on the missing start city.
        pay.findViewById(R.id.ll_title_go_back).performClick();
        assertEquals(prompt, text(form.getWindow().getDecorView(), startLabel));
        assertEquals("请选择起始地", submit(form, okId));
    }

    @Test
    public void releaseTabGatesTheCircleAndOpensEachEntry() {
        // Precondition: the company follows no line yet, so the car circle must be gated.
        assertTrue(server.where("focuslines", f -> COMPANY.equals(f.get("u_id"))).isEmpty());
        MainActivityZXD main = releaseTab();
        main.findViewById(R.id.ll_release_car_circle).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("专线端请先去关注一条线路", text(gate.getWindow().getDecorView(), R.id.tv_content));
        gate.findViewById(R.id.ok).performClick();
        // Confirming the gate dialog sends the company to the list of lines it can follow.
        assertEquals(FollowLineListActivity.class.getName(), waitForStarted(main).getComponent().getClassName());

        int[] entries = {R.id.ll_release_extension, R.id.ll_release_release, R.id.ll_release_time, R.id.ll_release_price,
                R.id.ll_release_strength, R.id.ll_release_new_line};
        Class<?>[] screens = {ExtensionActivity.class, ReleaseActivity.class, ReleaseTimeActivity.class, ReleasePriceActivity.class,
                ReleaseStrengthActivity.class, ReleaseNewLineActivity.class};
        // Entries and screens are paired by index; each click's started intent is read before the
        // next click.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), waitForStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void releaseTabShowsTheUnreadDotOnceAShipperLikesAPaidPost() {
        // A paid custom release is posted first so the shipper has a post of the company to like.
        ReleaseActivity form = openEntry(R.id.ll_release_release);
        pickCities(form, R.id.ll_start_city, R.id.ll_end_city);
        type(form, R.id.et_release_content, "专线直达，点赞有礼G1");
        form.findViewById(R.id.btn_release_ok).performClick();
        PayReleaseActivity pay = open(waitForStarted(form));
        // Called only to wait for the price list; the labels themselves are not checked here.
        names(pay, 8);
        // Five coins match the cheapest tier, and paidPost below confirms that 5 was charged with
        // no tier tapped.
        giveCoins(COMPANY, 5);
        pay(pay, "发布成功");
        int post = (Integer) paidPost("1", "专线直达，点赞有礼G1", "5", 0).get("Id");
        pay.findViewById(R.id.ll_title_go_back).performClick();

        MainActivity shipper = open(login("13800000001", "123456"));
        waitFor(() -> shipper.findViewById(R.id.lv_transport_item) != null);
        shipper.findViewById(R.id.ll_operate).performClick();
        waitFor(() -> shipper.findViewById(R.id.lv_operate_item) != null);
        ListView feed = (ListView) shipper.findViewById(R.id.lv_operate_item);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        int row = 0;
        // Walks the shipper's feed until the row whose Id is the new post; the post must be in the
        // feed or getItem runs past the end.
        while (((OperateInfo) feed.getAdapter().getItem(row)).getId() != post) {
            row++;
        }
        // A fresh row view is rendered for that position so its discuss button can be clicked,
        // which opens the popup holding the like button.
        feed.getAdapter().getView(row, null, feed).findViewById(R.id.rl_operate_discuss).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_zan).performClick();
        // The like is stored asynchronously; the test waits for a zans row from user "1" on this
        // post.
        waitFor(() -> !server.where("zans", z -> String.valueOf(post).equals(z.get("c_id")) && "1".equals(z.get("u_id"))).isEmpty());

        MainActivityZXD main = releaseTab();
        // Logging back in as the company, the release tab shows the unread dot once that like
        // exists.
        waitFor(() -> main.findViewById(R.id.iv_release_yuandian).getVisibility() == View.VISIBLE);
    }

    @Test
    public void customReleaseChecksPaysAndCleansTheForm() {
        ReleaseActivity form = openEntry(R.id.ll_release_release);
        // Validation runs in order: start city, destination, content, then length, each stopping
        // at its own toast.
        assertEquals("请选择起始地", submit(form, R.id.btn_release_ok));
        pickCity(form, R.id.ll_start_city, 2, 0);
        assertEquals("杭州市", text(form.getWindow().getDecorView(), R.id.tv_start_city));
        assertEquals("请选择目的地", submit(form, R.id.btn_release_ok));
        pickCity(form, R.id.ll_end_city, 4, 0);
        assertEquals("请输入内容", submit(form, R.id.btn_release_ok));
        // A 59-character string of '货', one over the 58-character limit.
        type(form, R.id.et_release_content, new String(new char[59]).replace('\0', '货'));
        assertEquals("只能输入58个字", submit(form, R.id.btn_release_ok));
        type(form, R.id.et_release_content, "每日发车，欢迎来电G2");
        form.findViewById(R.id.btn_release_ok).performClick();
        Intent toPay = waitForStarted(form);
        // The form passes the chosen cities to the pay screen as location codes.
        assertEquals("330100", toPay.getStringExtra("First_location"));
        assertEquals("440100", toPay.getStringExtra("End_location"));

        PayReleaseActivity pay = open(toPay);
        assertEquals(TIERS, names(pay, 8));
        int before = coins(COMPANY);
        // The highest monthly tier (包月600运币) is tried first so the balance check refuses it.
        pay.findViewById(R.id.ll_release_pay_yue_four).performClick();
        pay(pay, NOT_ENOUGH);
        // Switching to the first day tier (当天5运币) before adding exactly 5 coins.
        pay.findViewById(R.id.ll_release_pay_day_one).performClick();
        giveCoins(COMPANY, 5);
        pay(pay, "发布成功");
        // Balance equals the starting one: 5 given and 5 charged, so the refused attempt took
        // nothing.
        assertEquals(before, coins(COMPANY));
        paidPost("1", "每日发车，欢迎来电G2", "5", 0);

        backToCleanForm(pay, form, R.id.tv_start_city, "请选择起始地", R.id.btn_release_ok);
    }

    @Test
    public void formLeftWithoutPayingStartsAgainWithoutCities() {
        ReleaseActivity form = openEntry(R.id.ll_release_release);
        pickCities(form, R.id.ll_start_city, R.id.ll_end_city);
        // Leaving the form without submitting finishes it.
        form.findViewById(R.id.ll_title_go_back).performClick();
        assertTrue(form.isFinishing());

        ReleaseActivity again = openEntry(R.id.ll_release_release);
        type(again, R.id.et_release_content, "再次发布");
        // A fresh form opened afterwards has no cities, so it stops at the start city and starts
        // no pay screen.
        assertEquals("请选择起始地", submit(again, R.id.btn_release_ok));
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void newLineNoticeChecksAndPaysMonthly() {
        ReleaseNewLineActivity form = openEntry(R.id.ll_release_new_line);
        assertEquals("请选择起始地", submit(form, R.id.btn_release_new_ok));
        pickCity(form, R.id.tv_start_city, 2, 0);
        assertEquals("请选择目的地", submit(form, R.id.btn_release_new_ok));
        pickCity(form, R.id.tv_end_city, 4, 0);
        // After both cities this form requires time, heavy-goods price and light-goods price, in
        // that order.
        assertEquals("请填写时间", submit(form, R.id.btn_release_new_ok));
        type(form, R.id.et_data, "3");
        assertEquals("请填写重货价格", submit(form, R.id.btn_release_new_ok));
        type(form, R.id.et_weight_price, "10");
        assertEquals("请填写轻货价格", submit(form, R.id.btn_release_new_ok));
        type(form, R.id.et_light_price, "20");
        // This toggle appends 全网最低价 to the generated notice.
        form.findViewById(R.id.rl_release_time_zuidi).performClick();
        form.findViewById(R.id.btn_release_new_ok).performClick();
        Intent toPay = waitForStarted(form);
        // The notice is built from the cities, the years (3), the heavy price (10 tons) and the
        // light price (20 cubic metres), plus the toggle's text.
        String notice = "庆祝开通：杭州市至广州市专线线路3周年。今日发车缺货：重货需10吨左右，轻货需20方左右。全网最低价";
        assertEquals(notice, toPay.getStringExtra("Company"));

        PayNewLineActivity pay = open(toPay);
        // This pay screen has only two tiers: one day for 10 coins or a month for 200.
        assertEquals(Arrays.asList("当天10运币", "包月200运币"), names(pay, 2));
        pay.findViewById(R.id.ll_release_pay_yue_four).performClick();
        giveCoins(COMPANY, 200);
        pay(pay, "发布成功");
        // The monthly tier charges 200 and stores the notice as content with the monthly flag set.
        paidPost("34", notice, "200", 1);

        // This form's start label resets to 起始地 rather than the longer prompt the other forms use.
        backToCleanForm(pay, form, R.id.tv_start_city, "起始地", R.id.btn_release_new_ok);
    }

    @Test
    public void priceReleaseChecksAndPaysADay() {
        ReleasePriceActivity form = openEntry(R.id.ll_release_price);
        assertEquals("请选择起始地", submit(form, R.id.btn_release_price_ok));
        pickCity(form, R.id.ll_start_city, 2, 0);
        assertEquals("请选择目的地", submit(form, R.id.btn_release_price_ok));
        pickCity(form, R.id.ll_end_city, 4, 0);
        assertEquals("请输入重货价格", submit(form, R.id.btn_release_price_ok));
        type(form, R.id.et_weight_price, "321");
        assertEquals("请输入轻货价格", submit(form, R.id.btn_release_price_ok));
        type(form, R.id.et_light_price, "123");
        // The urgency toggle makes the post's content_info 加急运输.
        form.findViewById(R.id.rl_release_price_urgency).performClick();
        form.findViewById(R.id.btn_release_price_ok).performClick();

        PayPriceActivity pay = open(waitForStarted(form));
        assertEquals(TIERS, names(pay, 8));
        // The second day tier costs 10 coins, matched by the 10 given next.
        pay.findViewById(R.id.ll_release_pay_day_two).performClick();
        giveCoins(COMPANY, 10);
        pay(pay, "发布成功");
        assertEquals("加急运输", paidPost("19", "重货321元/吨，轻货123元/方。", "10", 0).get("content_info"));

        backToCleanForm(pay, form, R.id.tv_start_city, "请选择起始地", R.id.btn_release_price_ok);
    }

    @Test
    public void strengthReleaseChecksAndPaysMonthly() {
        ReleaseStrengthActivity form = openEntry(R.id.ll_release_strength);
        assertEquals("请选择起始地", submit(form, R.id.btn_release_ok));
        pickCities(form, R.id.ll_start_city, R.id.ll_end_city);
        assertEquals("请输入从业年限", submit(form, R.id.btn_release_ok));
        type(form, R.id.et_strength_year, "9");
        assertEquals("请输入月发车辆数", submit(form, R.id.btn_release_ok));
        type(form, R.id.et_strength_car_one, "30");
        assertEquals("请输入库房大小", submit(form, R.id.btn_release_ok));
        type(form, R.id.et_strength_size, "800");
        assertEquals("请输入拥有车辆数", submit(form, R.id.btn_release_ok));
        type(form, R.id.et_strength_car_two, "12");
        form.findViewById(R.id.ll_strength_remark).performClick();
        // The remark popup reuses the city list layout; its second entry is 箱车运作.
        pickInPopup(R.id.lv_choice_city_item, 1);
        assertEquals("箱车运作", text(form.getWindow().getDecorView(), R.id.tv_strength_remark));
        form.findViewById(R.id.btn_release_ok).performClick();

        PayStrengthActivity pay = open(waitForStarted(form));
        assertEquals(TIERS, names(pay, 8));
        // The first monthly tier costs 100 coins.
        pay.findViewById(R.id.ll_release_pay_yue_one).performClick();
        giveCoins(COMPANY, 100);
        // This screen confirms with 购买成功！ instead of 发布成功.
        pay(pay, "购买成功！");
        // Content joins years, own vehicles, warehouse size, monthly departures and the remark.
        paidPost("26", "成立9年，自有车辆12辆，库房800平方米，每月发车30车。箱车运作", "100", 1);

        backToCleanForm(pay, form, R.id.tv_start_city, "请选择起始地", R.id.btn_release_ok);
    }

    @Test
    public void fixedDayReleaseChecksAndPaysADay() {
        ReleaseTimeActivity form = openEntry(R.id.ll_release_time);
        assertEquals("请选择起始地", submit(form, R.id.btn_release_time_ok));
        pickCities(form, R.id.ll_start_city, R.id.ll_end_city);
        assertEquals("请选择时间", submit(form, R.id.btn_release_time_ok));
        form.findViewById(R.id.tv_start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 8:05 is shown as 8:5 because the minutes are not zero-padded; the same text appears in
        // the post's content.
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("8:5", text(form.getWindow().getDecorView(), R.id.tv_start_time));
        assertEquals("请填写到达日期", submit(form, R.id.btn_release_time_ok));
        type(form, R.id.et_data, "12");
        assertEquals("请填写重货价格", submit(form, R.id.btn_release_time_ok));
        type(form, R.id.et_weight_price, "300");
        assertEquals("请填写轻货价格", submit(form, R.id.btn_release_time_ok));
        type(form, R.id.et_light_price, "150");
        form.findViewById(R.id.btn_release_time_ok).performClick();

        Intent toPay = waitForStarted(form);
        // without the price list nothing is chosen, and paying does nothing
        failing("AppRegister-publishPriceList", () -> {
            PayTimeActivity noPrices = open(toPay);
            waitFor(() -> "网络请求失败".equals(latestToast()));
            Dialog before = ShadowDialog.getLatestDialog();
            noPrices.findViewById(R.id.btn_pay).performClick();
            assertSame(before, ShadowDialog.getLatestDialog());
            noPrices.finish();
        });
        PayTimeActivity pay = open(toPay);
        assertEquals(TIERS, names(pay, 8));
        // The fourth day tier costs 30 coins.
        pay.findViewById(R.id.ll_release_pay_day_four).performClick();
        giveCoins(COMPANY, 30);
        pay(pay, "发布成功");
        // content_info 价格可高返 is stored with no toggle tapped.
        assertEquals("价格可高返", paidPost("15", "定点发车：8:5发车，12日到达，重货300元/吨，轻货150元/方。", "30", 0).get("content_info"));

        backToCleanForm(pay, form, R.id.tv_start_city, "请选择起始地", R.id.btn_release_time_ok);
        // The time label is reset to its prompt as well.
        assertEquals("请选择时间", text(form.getWindow().getDecorView(), R.id.tv_start_time));
    }

    /** Whether the home-page slot has a booking running now or later. */
    private static boolean booked(int slot) {
        // A slot is booked when any indexads row for it ends after now; End_time is in seconds, so
        // the clock is divided by 1000.
        return !server.where("indexads", r -> String.valueOf(slot).equals(r.get("Location"))
                && (Long) r.get("End_time") > System.currentTimeMillis() / 1000).isEmpty();
    }

    private static View slotRow(ListView slots, int slot) {
        // Slots are numbered from 1 while adapter positions start at 0, so slot 8 is position 7.
        return slots.getAdapter().getView(slot - 1, null, slots);
    }

    /** Taps the slot, picks one quarter and confirms the booking in its dialog; returns the dialog's line name. */
    private static String book(ListView slots, int slot) {
        // Position and id are both passed as slot - 1; the popup then offers booking periods and
        // the first is taken.
        slots.performItemClick(slotRow(slots, slot), slot - 1, slot - 1);
        pickInPopup(R.id.lv_choice_city_item, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String name = text(confirm.getWindow().getDecorView(), R.id.tv_content);
        confirm.findViewById(R.id.ok).performClick();
        return name;
    }

    @Test
    public void promotionBooksAFreeSlotAndTheLineJoinsThePromotedLines() {
        // Starts at the last slot and steps down to the first one with no running or future
        // booking.
        int slot = 8;
        while (booked(slot)) {
            slot--;
        }
        // The seed price map is keyed by the slot number as a string.
        String price = String.valueOf(((Map<?, ?>) server.seed.get("indexAdPrices")).get(String.valueOf(slot)));
        MainActivityZXD main = releaseTab();
        main.findViewById(R.id.ll_release_extension).performClick();
        ExtensionActivity ext = open(waitForStarted(main));
        ListView slots = (ListView) ext.findViewById(R.id.lv_extension_item);
        // The extension list is ready once all eight slots are bound.
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 8);
        View row = slotRow(slots, slot);
        assertEquals(price, text(row, R.id.tv_extension_price));
        assertEquals("您的余额为:" + coins(COMPANY) + "运币！", text(row, R.id.tv_extension_balance));
        // A free slot shows today's date as its time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.tv_extension_time).trim());

        ext.findViewById(R.id.ll_choice_line).performClick();
        // The company's first line gives the start and end cities asserted below.
        pickInPopup(R.id.lv_my_line_item, 0);
        assertEquals("杭州市", text(ext.getWindow().getDecorView(), R.id.tv_extension_start_city));
        assertEquals("广州市", text(ext.getWindow().getDecorView(), R.id.tv_extension_end_city));

        // The confirm dialog names the line with ⇀ between its cities; this first attempt has too
        // few coins.
        assertEquals("杭州市⇀广州市", book(slots, slot));
        waitFor(() -> NOT_ENOUGH.equals(latestToast()));
        // The refused booking wrote no indexads row.
        assertFalse(booked(slot));

        // Exactly the slot's price is added, so the second booking can be paid.
        giveCoins(COMPANY, Integer.parseInt(price));
        book(slots, slot);
        waitFor(() -> "推广购买成功".equals(latestToast()));
        // An effectively final copy of slot for the lambdas below.
        final int bookedSlot = slot;
        Map<String, Object> ad = server.where("indexads", r -> String.valueOf(bookedSlot).equals(r.get("Location"))).get(0);
        assertEquals("3", ad.get("l_id"));
        // End_time in seconds times 1000 gives the date the slot row must show once it refreshes.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) ad.get("End_time") * 1000));
        waitFor(() -> end.equals(text(slotRow(slots, bookedSlot), R.id.tv_extension_time).trim()));

        // The company's home list, kept from before the extension screen opened, must update on
        // its own.
        ListView lines = (ListView) main.findViewById(R.id.lv_transport_item);
        waitFor(() -> {
            for (int i = 0; i < lines.getAdapter().getCount(); i++) {
                TransportLineInfo line = (TransportLineInfo) lines.getAdapter().getItem(i);
                if (line.getId() == 3 && line.getIstui() == 1) {
                    return true;
                }
            }
            return false;
        });
    }
}
