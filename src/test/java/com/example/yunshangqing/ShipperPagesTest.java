/*
 * Robolectric tests that walk a shipper through the pages reached from the Me tab. They drive real
 * activities by clicks and typed text, then check toasts, view visibility, list rows and rows in
 * the server tables. Each test starts from freshShipper or seedShipper, which log in and switch to
 * the Me tab; go then clicks a view and opens the activity that click started, so a test moves
 * screen by screen. Robolectric's queue of started intents is shared state, and go drains it
 * before each click so only that click's start gets opened. Static Config fields and server tables
 * persist between steps, and two tests set them first or restore them afterwards.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunshangqing.hz.activity.AddNewLineActivity;
import com.example.yunshangqing.hz.activity.BlackCompanyActivity;
import com.example.yunshangqing.hz.activity.FollowLineActivity;
import com.example.yunshangqing.hz.activity.LoginActivity;
import com.example.yunshangqing.hz.activity.MainActivity;
import com.example.yunshangqing.hz.activity.MyApplicationTwoActivity;
import com.example.yunshangqing.hz.activity.MyReleaseNewsActivity;
import com.example.yunshangqing.hz.activity.NewsRemindActivity;
import com.example.yunshangqing.hz.activity.NoBotherActivity;
import com.example.yunshangqing.hz.activity.OkInquiryActivity;
import com.example.yunshangqing.hz.activity.RegisterActivity;
import com.example.yunshangqing.hz.activity.StartActivity;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.MainActivityZXD;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

/** The shipper's own pages reached from the Me tab (MyFragment). */
public class ShipperPagesTest extends AppTestBase {

    // ---- helpers ----

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * The cast to TextView also covers EditText, a subclass, so this reads typed input as well as
     * labels.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false; a missing id throws
     * NullPointerException rather than returning false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Registers a new shipper through RegisterActivity and returns its home on the Me tab. */
    private static MainActivity freshShipper() {
        // The password abc123 matters later: the password test types it as the old password, and
        // the application test logs in with it again.
        return meTab(open(registerShipper(newPhone(), "abc123")));
    }

    /** The seed shipper (u_id 1) logged in, on the Me tab. */
    private static MainActivity seedShipper() {
        // Tests using this account rely on rows already in the server for u_id 1, such as its
        // messages and its feedback owner id "1".
        return meTab(open(login("13800000001", "123456")));
    }

    private static MainActivity meTab(MainActivity main) {
        // The Me tab is clicked only once the first tab's content has been added to fl_text.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.fl_text)).getChildCount() > 0);
        main.findViewById(R.id.ll_my).performClick();
        // A non-empty phone number is the sign that the Me tab has filled in the logged-in user's
        // data; the null check covers the moment before its layout exists.
        waitFor(() -> main.findViewById(R.id.tv_my_phone_number) != null && !text(main, R.id.tv_my_phone_number).isEmpty());
        return main;
    }

    /** Clicks the view and opens the activity that click starts. */
    private static <T extends Activity> T go(Activity from, int id) {
        // Each getNextStartedActivity call removes one queued intent, so this empty loop runs
        // until the queue is empty. waitForStarted then sees only what the following click starts,
        // not a start left over from an earlier step.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop starts of earlier steps
        }
        from.findViewById(id).performClick();
        return open(waitForStarted(from));
    }

    /** Clicks the view inside a list row and opens the activity that click starts. */
    private static <T extends Activity> T go(View row, int id) {
        // A row view gives no activity to shadow here, so the application-wide queue of started
        // intents is drained and read instead.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop starts of earlier steps
        }
        row.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, and the following
        // getNextStartedActivity removes it before it is opened.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Rows of the list's own adapter (without header and footer views), -1 before it has one. */
    private static int rows(Activity a, int listId) {
        ListView l = list(a, listId);
        // With header or footer views, ListView.getAdapter returns a wrapping adapter whose count
        // includes them. For example, 20 items plus one footer gives 21 - 0 - 1 = 20. Returning -1
        // before any adapter is set keeps a wait for a row count from passing too early.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** The view the list's adapter gives for that row. */
    private static View row(Activity a, int listId, int position) {
        ListView l = list(a, listId);
        // A null convertView makes the adapter build a fresh view, so clicks on it run the
        // listeners bound for that position. A row read after a change must be fetched again to
        // show the new state.
        return l.getAdapter().getView(position, null, l);
    }

    /** Taps OK in the newest dialog (the app's dialog_call_phone confirmations). */
    private static void confirmDialog() {
        // This acts on whichever dialog was created last, so it must follow directly on the click
        // that opened the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /** Scrolls the list to its end and drags the PullToRefreshLayout up, as a user asks for the next page. */
    private static void pullUp(Activity a, int listId) {
        ListView l = list(a, listId);
        // getCount includes footer views, so this selects the very last child and brings the
        // list's end into view.
        l.setSelection(l.getCount() - 1);
        // An always-true condition lets the main looper run once so the selection is laid out
        // before the drag starts.
        waitFor(() -> true); // one idle: the list lays out at its end
        PullToRefreshLayout lay = (PullToRefreshLayout) a.findViewById(R.id.refresh_view);
        // All four events share one down time t and are spaced 50 ms apart. The finger goes down
        // at y=400, moves to 300 and then 200, and lifts at 200, a 200-pixel upward drag at the
        // list's end.
        long t = SystemClock.uptimeMillis();
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    /** The footer text PullToRefreshLayout shows under the list. */
    private static String footer(Activity a) {
        ViewGroup lay = (ViewGroup) a.findViewById(R.id.refresh_view);
        // The layout's last child is taken as its footer TextView. A hidden footer reads as "" so
        // a check on its text fails instead of reading stale words.
        TextView f = (TextView) lay.getChildAt(lay.getChildCount() - 1);
        return f.getVisibility() == View.VISIBLE ? f.getText().toString() : "";
    }

    /** Opens the screen's city picker and picks province then city. */
    private static void pickCity(Activity a, int rowId, int province, int city, int shownId) {
        // The wait below ends when the shown text differs from this value, so picking the city
        // already shown would not satisfy it.
        String before = text(a, shownId);
        a.findViewById(rowId).performClick();
        // Both picks use the same list id. The first index chooses a province, and the second
        // chooses a city from the list that then replaces it. Indices are list positions: for
        // example, (2, 0) shows 杭州市 and returns code 330100 in the manifest test below.
        pickInPopup(R.id.lv_choice_city_item, province);
        pickInPopup(R.id.lv_choice_city_item, city);
        waitFor(() -> !text(a, shownId).equals(before));
    }

    /** Answers the gallery pick the activity has just asked for with a small picture. */
    private static void answerGalleryPick(Activity a, String name) {
        // getNextStartedActivityForResult removes the pick request from the queue, so each call
        // answers one request. The assertion makes sure it is a gallery GET_CONTENT intent.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // A 40 by 30 PNG is made in memory and registered on the shadow content resolver under a
        // Uri built from name. Each picture gets its own Uri, so opening that Uri returns these
        // bytes.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        // receiveResult delivers onActivityResult with the request code of the asked intent,
        // RESULT_OK, and the Uri as data.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static void pickPhoto(Activity a, int photoId, String name) {
        // The click opens a popup window, and its tv_pickPhoto entry is what starts the gallery
        // request answered below.
        a.findViewById(photoId).performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.tv_pickPhoto).performClick();
        answerGalleryPick(a, name);
    }

    @Test
    public void myGoodsListPagesAndAnExpiredOneStaysWithoutItsButton() {
        // The list is opened once before any quote exists, to see its empty placeholder ll_noShow.
        MainActivity main = freshShipper();
        Activity none = go(main, R.id.ll_my_release);
        waitFor(() -> shown(none, R.id.ll_noShow));

        // publish 21 quotes through the Inquiry tab (上海市 → 武汉市)
        main.findViewById(R.id.ll_inquiry).performClick();
        waitFor(() -> main.findViewById(R.id.ll_inquiry_start) != null);
        pickCity(main, R.id.ll_inquiry_start, 1, 0, R.id.tv_inquiry_start_city);
        pickCity(main, R.id.ll_inquiry_end, 3, 0, R.id.tv_inquiry_end_city);
        type(main, R.id.et_inquiry_name, "钢材");
        type(main, R.id.et_inquiry_weight, "3");
        // Twenty-one quotes are one more than the first page of 20 shown below, so the pull-up has
        // a second page to load. The route, goods name and weight stay filled between clicks. Each
        // click must start OkInquiryActivity, and waitForStarted consumes that start.
        for (int i = 0; i < 21; i++) {
            main.findViewById(R.id.ll_inquiry_no_phone).performClick();
            assertEquals(OkInquiryActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        }

        Activity mine = go(main, R.id.ll_my_release);
        waitFor(() -> rows(mine, R.id.lv_my_release_info) == 20);
        // The view of row 0 is kept so its delete button can be clicked later; that click acts on
        // the quote at position 0.
        View first = row(mine, R.id.lv_my_release_info, 0);
        assertEquals("上海市→武汉市", ((TextView) first.findViewById(R.id.tv_release_city)).getText().toString());
        // Pulling up loads the 21st quote, and the footer then reports that nothing more is left.
        pullUp(mine, R.id.lv_my_release_info);
        waitFor(() -> rows(mine, R.id.lv_my_release_info) == 21);
        assertEquals("没有更多数据了", footer(mine));

        // Deleting asks for confirmation and then marks the quote expired ("已设为失效") rather than
        // removing it from the list.
        first.findViewById(R.id.tv_release_delete).performClick();
        confirmDialog();
        waitFor(() -> "已设为失效".equals(latestToast()));
        // Row 0 is fetched again, because the kept view still shows the state from before the
        // change.
        assertEquals(View.GONE, row(mine, R.id.lv_my_release_info, 0).findViewById(R.id.tv_release_delete).getVisibility());

        // After reopening, the first page still holds 20 rows. The expired quote stays at row 0
        // without its button, and row 1 keeps one.
        Activity again = go(main, R.id.ll_my_release);
        waitFor(() -> rows(again, R.id.lv_my_release_info) == 20);
        assertEquals(View.GONE, row(again, R.id.lv_my_release_info, 0).findViewById(R.id.tv_release_delete).getVisibility());
        assertEquals(View.VISIBLE, row(again, R.id.lv_my_release_info, 1).findViewById(R.id.tv_release_delete).getVisibility());
    }

    /**
     * Each click before a pick must give a toast, and the start city is checked before the end
     * city. After both picks, the screen finishes with 添加成功.
     */
    private static void addRoute(Activity routes, int startProvince, int startCity, int endProvince, int endCity) {
        AddNewLineActivity add = go(routes, R.id.iv_follow_add);
        add.findViewById(R.id.btn_add_new_line).performClick();
        assertEquals("请选择起始地", latestToast());
        pickCity(add, R.id.ll_add_start_city, startProvince, startCity, R.id.tv_new_start_city);
        add.findViewById(R.id.btn_add_new_line).performClick();
        assertEquals("请选择目的地", latestToast());
        pickCity(add, R.id.ll_add_end_city, endProvince, endCity, R.id.tv_new_end_city);
        add.findViewById(R.id.btn_add_new_line).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", latestToast());
    }

    @Test
    public void followedRoutesAddAtMostThreeAndDelete() {
        MainActivity main = freshShipper();
        Activity routes = go(main, R.id.ll_my_follow_line);
        // tv_tishi is the hint shown while no route is followed yet.
        waitFor(() -> shown(routes, R.id.tv_tishi));

        // a touch on the grey part of the province list closes it; a city picked after that is still taken
        AddNewLineActivity add = go(routes, R.id.iv_follow_add);
        add.findViewById(R.id.ll_add_start_city).performClick();
        pickInPopup(R.id.lv_choice_city_item, 2);
        // The touch at (5, 5) falls on the popup's content view outside the list; lastPopup is the
        // popup pickInPopup last used.
        lastPopup.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pickInPopup(R.id.lv_choice_city_item, 0);
        waitFor(() -> "杭州市".equals(text(add, R.id.tv_new_start_city)));
        // The screen is closed without adding, so the route list is still empty when addRoute
        // starts.
        add.finish();

        addRoute(routes, 2, 0, 4, 0);
        // The first added route is (2, 0) to (4, 0), shown as 杭州市 to 广州市.
        waitFor(() -> rows(routes, R.id.lv_follow_line_item) == 1);
        View r = row(routes, R.id.lv_follow_line_item, 0);
        assertEquals("杭州市", ((TextView) r.findViewById(R.id.tv_follow_start_city)).getText().toString());
        assertEquals("广州市", ((TextView) r.findViewById(R.id.tv_follow_end_city)).getText().toString());
        addRoute(routes, 2, 1, 4, 1);
        addRoute(routes, 3, 0, 0, 0);
        waitFor(() -> rows(routes, R.id.lv_follow_line_item) == 3);

        // With three routes, a fourth add is refused with a toast and starts nothing. The
        // assertNull holds because each earlier go consumed its own start.
        routes.findViewById(R.id.iv_follow_add).performClick();
        assertEquals("只能添加三条线路", latestToast());
        assertNull(shadowOf(routes).getNextStartedActivity());

        row(routes, R.id.lv_follow_line_item, 0).findViewById(R.id.iv_follow_delete).performClick();
        confirmDialog();
        waitFor(() -> "删除成功".equals(latestToast()) && rows(routes, R.id.lv_follow_line_item) == 2);
        // The server table must agree with the screen, counting only rows whose u_id is the
        // logged-in Config.u_id.
        assertEquals(2, server.where("focuslines", f -> Config.u_id.equals(f.get("u_id"))).size());
        assertEquals("宁波市", ((TextView) row(routes, R.id.lv_follow_line_item, 0).findViewById(R.id.tv_follow_start_city)).getText().toString());
    }

    /** Gives the seed shipper (u_id 1) 21 more notices, one day apart, so the notice list has a second page. */
    private static void moreNoticesForSeedShipper() {
        // Addtime grows by 86400 seconds per notice. Notice 21 is the newest at 1509400000 + 86400
        // × 20 = 1511128000, so it heads the list. The rows stay in the server after this test.
        for (int i = 1; i <= 21; i++) {
            server.insert("messages", "Id", server.newId(), "Ty", "1", "Title", "货源发布提醒（第" + i + "期）",
                    "Content", "您关注的线路有新的专线报价，请及时查看。",
                    "Addtime", String.valueOf(1509400000L + 86400L * (i - 1)), "to_uid", "1");
        }
    }

    @Test
    public void messagesShowTheLatestOfEachKindAndTheirListsPage() {
        moreNoticesForSeedShipper();
        MainActivity main = seedShipper();
        Activity news = go(main, R.id.ll_my_news);
        // The wait ends once the first kind's name has loaded; its content is that of the newest
        // notice, which moreNoticesForSeedShipper added.
        waitFor(() -> "系统通知".equals(text(news, R.id.tv_name_one)));
        assertEquals("您关注的线路有新的专线报价，请及时查看。", text(news, R.id.tv_notify_content));
        assertEquals("优惠活动", text(news, R.id.tv_name_two));
        assertEquals("即日起新注册专线公司首次充值运币可享九折优惠。", text(news, R.id.tv_discount_content));
        assertEquals("众筹信息", text(news, R.id.tv_name_three));
        assertEquals("运商情开放用户众筹，详情请咨询客服。", text(news, R.id.tv_crowd_funding_content));
        assertEquals("其他消息", text(news, R.id.tv_name_four));
        assertEquals("春节期间各专线发车时间有调整，请以专线公司通知为准。", text(news, R.id.tv_other_content));

        Activity notices = go(news, R.id.ll_news_notify);
        // The first page holds 20 notices, newest first, so row 0 is 第21期.
        waitFor(() -> rows(notices, R.id.lv_news_information_item) == 20);
        assertEquals("货源发布提醒（第21期）", ((TextView) row(notices, R.id.lv_news_information_item, 0)
                .findViewById(R.id.tv_news_title)).getText().toString());
        pullUp(notices, R.id.lv_news_information_item);
        // After the pull-up there are 22 rows: the 21 added notices plus one already in the
        // server, 欢迎使用运商情, which is oldest and comes last.
        waitFor(() -> rows(notices, R.id.lv_news_information_item) == 22);
        assertEquals("欢迎使用运商情", ((TextView) row(notices, R.id.lv_news_information_item, 21)
                .findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("没有更多数据了", footer(notices));
    }

    @Test
    public void readingMessagesClearsTheirCountsAndTheMeTabDot() {
        // The seed sends every kind to everyone; for this test its only "other" message goes to the seed shipper alone,
        // so the new account has an empty kind.
        Map<String, Object> other = server.find("messages", "Ty", "0");
        // The change is made on the map find returns. The finally block sets to_uid back to ""
        // even when an assertion fails, so later tests see the message as before.
        other.put("to_uid", "1");
        try {
            readAllKindsButTheEmptyOne();
        } finally {
            other.put("to_uid", "");
        }
    }

    private static void readAllKindsButTheEmptyOne() {
        MainActivity main = freshShipper();
        // iv_news_yuandian is the unread dot on the Me tab; a new account starts with unread
        // messages.
        waitFor(() -> shown(main, R.id.iv_news_yuandian));
        Activity news = go(main, R.id.ll_my_news);
        // A count of 1 for notices, shown counts for discount and crowd funding, and no count for
        // the empty "other" kind follow from the one message of each kind a new account gets.
        waitFor(() -> "1".equals(text(news, R.id.tv_news_notify_number)) && shown(news, R.id.tv_news_notify_number));
        assertTrue(shown(news, R.id.tv_news_discount_number) && shown(news, R.id.tv_news_crowd_funding_number));
        assertEquals("暂无内容", text(news, R.id.tv_other_content));
        assertEquals(View.GONE, news.findViewById(R.id.tv_news_other_number).getVisibility());

        Activity others = go(news, R.id.ll_news_other);
        waitFor(() -> shown(others, R.id.ll_noShow));
        // An empty kind shows ll_noShow and hides the whole refresh layout.
        assertEquals(View.GONE, others.findViewById(R.id.refresh_view).getVisibility());

        // kinds and titles are parallel arrays: opening kinds[i] and its only row must show
        // titles[i].
        int[] kinds = {R.id.ll_news_notify, R.id.ll_news_discount, R.id.ll_news_crowd_funding};
        String[] titles = {"欢迎使用运商情", "新用户充值优惠", "运商情股份众筹"};
        for (int i = 0; i < kinds.length; i++) {
            Activity list = go(news, kinds[i]);
            waitFor(() -> rows(list, R.id.lv_news_information_item) == 1);
            // The row variant of go is needed because the click target sits inside a list row
            // view.
            Activity info = go(row(list, R.id.lv_news_information_item, 0), R.id.ll_information);
            // titles[i] is copied into a local that does not change, since the lambda below cannot
            // capture the changing i.
            String title = titles[i];
            waitFor(() -> title.equals(text(info, R.id.tv_news_title)));
            // After the first kind is read, its count disappears while the others stay, and the
            // Me-tab dot stays until every kind is read.
            if (i == 0) {
                Activity after = go(main, R.id.ll_my_news);
                waitFor(() -> "系统通知".equals(text(after, R.id.tv_name_one)));
                assertEquals(View.GONE, after.findViewById(R.id.tv_news_notify_number).getVisibility());
                assertTrue(shown(after, R.id.tv_news_discount_number));
                assertTrue(shown(main, R.id.iv_news_yuandian));
            }
        }
        // The dot goes only once all three kinds with messages have been read.
        waitFor(() -> !shown(main, R.id.iv_news_yuandian));
        news.findViewById(R.id.ll_title_go_back).performClick();
        // Leaving the messages page clears the Me tab's own dot iv_my_yuandian_hz.
        waitFor(() -> !shown(main, R.id.iv_my_yuandian_hz));
    }

    /** Clicks the button and checks the toast it shows. */
    private static void check(Activity a, int buttonId, String message) {
        // The toast is checked right after the click with no wait, so these validation messages
        // must be shown without a server round trip.
        a.findViewById(buttonId).performClick();
        assertEquals(message, latestToast());
    }

    @Test
    public void applyingToBecomeALineCompanyChecksEachFieldThenAsksToLogInAgain() {
        // The static picture paths are cleared so pictures left from earlier steps cannot satisfy
        // the photo checks below.
        Config.Paper_pic = null;
        Config.Other_pic = null;
        MainActivity main = freshShipper();
        Activity one = go(main, R.id.ll_my_application);
        int next = R.id.btn_application_next;
        check(one, next, "请输入公司名称");
        type(one, R.id.et_application_name, "鄂西快运");
        check(one, next, "请输入公司地址");
        type(one, R.id.et_application_address, "宜昌市西陵区港窑路5号");
        check(one, next, "请输入成立年份");
        // A year of 0 is refused with the same message as an empty year.
        type(one, R.id.et_application_year, "0");
        check(one, next, "请输入成立年份");
        type(one, R.id.et_application_year, "6");
        check(one, next, "请输入库房大小");
        type(one, R.id.et_application_square, "800");
        check(one, next, "请输入人员数量");
        type(one, R.id.et_application_people, "12");
        // Choosing no insurance and the first car type is what makes the server row hold
        // Isinsurance "0" and Car_type "0" below.
        one.findViewById(R.id.ll_application_insurance_no).performClick();
        one.findViewById(R.id.ll_application_car_one).performClick();
        check(one, next, "请选择证件照");
        pickPhoto(one, R.id.iv_application_photo_one, "1");
        check(one, next, "请选择门房照");
        pickPhoto(one, R.id.iv_application_photo_two, "2");

        MyApplicationTwoActivity two = go(one, next);
        int submit = R.id.btn_application_submit;
        // The start and end sections use the same messages for contact, phone and number, so the
        // order of these steps tells them apart.
        check(two, submit, "请选择始发城市");
        pickCity(two, R.id.ll_start_city, 3, 1, R.id.tv_start_city);
        check(two, submit, "请输入联系人");
        type(two, R.id.et_application_start_name, "赵六");
        check(two, submit, "请输入联系方式");
        type(two, R.id.et_application_start_phone, "13700000001");
        check(two, submit, "请输入始发地址");
        type(two, R.id.et_application_start_address_one, "宜昌市西陵区港窑路5号");
        check(two, submit, "请输入电话号码");
        type(two, R.id.et_application_start_number_one, "0717-1234567");
        check(two, submit, "请选择到达城市");
        pickCity(two, R.id.ll_end_city, 4, 1, R.id.tv_end_city);
        check(two, submit, "请输入联系人");
        type(two, R.id.et_application_end_name, "钱七");
        check(two, submit, "请输入联系方式");
        type(two, R.id.et_application_end_phone, "13700000002");
        check(two, submit, "请输入到达地址");
        type(two, R.id.et_application_end_address_one, "深圳市南山区物流园3号");
        check(two, submit, "请输入电话号码");
        type(two, R.id.et_application_end_number_one, "0755-7654321");
        two.findViewById(submit).performClick();
        waitFor(() -> shown(two, R.id.ll_application_notify));

        Map<String, Object> user = server.find("users", "u_id", Config.u_id);
        // u_mark "1" marks the account as a line company, and the uploaded certificate photo is
        // stored under a /Uploads/ path.
        assertEquals("1", user.get("u_mark"));
        assertEquals("鄂西快运", user.get("u_company"));
        assertEquals("0", user.get("Isinsurance"));
        assertEquals("0", user.get("Car_type"));
        assertTrue(String.valueOf(user.get("Paper_pic")).startsWith("/Uploads/"));
        String phone = (String) user.get("u_phone");
        // The picks (3, 1) and (4, 1) arrive as area codes 420500 and 440300 in one lines row
        // owned by this user.
        assertEquals(1, server.where("lines", l -> user.get("u_id").equals(l.get("Uid"))
                && "420500".equals(l.get("First_location")) && "440300".equals(l.get("End_location"))).size());

        two.findViewById(R.id.btn_application_ok).performClick();
        // Confirming sends the user to log in again with the saved password cleared. Logging in
        // with the unchanged password now opens the line company home, MainActivityZXD.
        assertEquals(LoginActivity.class.getName(), waitForStarted(two).getComponent().getClassName());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("PASSWORD", ""));
        assertEquals(MainActivityZXD.class.getName(), login(phone, "abc123").getComponent().getClassName());
    }

    @Test
    public void personalInfoNeedsOneFieldAndTheMeTabShowsTheSavedValues() {
        MainActivity main = freshShipper();
        assertEquals("联系人：未填写联系人", text(main, R.id.tv_my_contacts));
        Activity info = go(main, R.id.ll_my_contacts);
        // The empty name field's hint shows the placeholder from the Me tab, and submitting with
        // no field filled is refused.
        waitFor(() -> "未填写联系人".equals(((EditText) info.findViewById(R.id.et_name)).getHint().toString()));
        check(info, R.id.btn_submit, "请至少填写一项");

        type(info, R.id.et_name, "王五");
        type(info, R.id.et_company, "王氏贸易");
        type(info, R.id.et_address, "武汉市江岸区中山大道8号");
        info.findViewById(R.id.btn_submit).performClick();
        waitFor(info::isFinishing);
        assertEquals("修改成功", latestToast());
        // The Me tab shows the saved values with their label prefixes once it has refreshed after
        // the edit screen finishes.
        waitFor(() -> "联系人：王五".equals(text(main, R.id.tv_my_contacts)));
        assertEquals("公司：王氏贸易", text(main, R.id.tv_my_company));
        assertEquals("地址：武汉市江岸区中山大道8号", text(main, R.id.tv_my_address));
    }

    @Test
    public void changingThePasswordChecksItsFieldsAndLaterCallsSendTheNewOne() {
        MainActivity main = freshShipper();
        Activity setUp = go(main, R.id.ll_set_up);
        Activity pwd = go(setUp, R.id.rl_change_pwd);
        int ok = R.id.btn_change_ok;
        // The old, new and repeated fields are checked on the device in that order, including the
        // mismatch, before anything is sent. The wrong old password is reported by the server, so
        // that toast is waited for.
        check(pwd, ok, "请输入密码");
        type(pwd, R.id.et_old_password, "wrong1");
        check(pwd, ok, "请输入新密码");
        type(pwd, R.id.et_new_password, "new123");
        check(pwd, ok, "请重复新密码");
        type(pwd, R.id.et_repeat_password, "new124");
        check(pwd, ok, "两次密码不一致");
        type(pwd, R.id.et_repeat_password, "new123");
        pwd.findViewById(ok).performClick();
        waitFor(() -> "原密码错误".equals(latestToast()));
        type(pwd, R.id.et_old_password, "abc123");
        pwd.findViewById(ok).performClick();
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", latestToast());
        // Both the server row and the saved PASSWORD preference must now hold new123.
        assertEquals("new123", server.find("users", "u_id", Config.u_id).get("pwd"));
        assertEquals("new123", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("PASSWORD", ""));

        // Saving the company after the change must still succeed, which the test name ties to
        // later calls sending the new password.
        Activity info = go(main, R.id.ll_my_company);
        type(info, R.id.et_company, "新公司");
        info.findViewById(R.id.btn_submit).performClick();
        waitFor(info::isFinishing);
        assertEquals("修改成功", latestToast());
    }

    @Test
    public void settingsShowTheAgreementAboutAndFeedbackThenLogOut() {
        MainActivity main = seedShipper();
        Activity setUp = go(main, R.id.ll_set_up);

        Activity agreement = go(setUp, R.id.rl_user_agreement);
        WebView web = (WebView) agreement.findViewById(R.id.web_view);
        // The agreement text arrives by loadDataWithBaseURL, so the wait ends once a load has been
        // recorded.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("运商情用户协议"));

        Activity about = go(setUp, R.id.rl_about_we);
        waitFor(() -> "1.0".equals(text(about, R.id.tv_about_version)));
        assertEquals("联系邮箱：service@yunshangqing.example", text(about, R.id.tv_about_contact_mailbox));
        Activity feedback = go(about, R.id.ll_about_dissatisfaction);
        check(feedback, R.id.btn_submit, "请输入反馈意见");
        type(feedback, R.id.et_opinion, "希望增加更多城市");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", latestToast());
        // The feedback row is stored under u_id "1", the logged-in account.
        assertEquals(1, server.where("feedbacks", f -> "1".equals(f.get("u_id")) && "希望增加更多城市".equals(f.get("content"))).size());

        setUp.findViewById(R.id.btn_return_app).performClick();
        // Logging out finishes both settings and the main screen and clears Config.u_id. A fresh
        // start then leads to the login screen after the skip button.
        assertTrue(setUp.isFinishing() && main.isFinishing());
        assertEquals("", Config.u_id);
        StartActivity start = open(StartActivity.class);
        waitFor(() -> shown(start, R.id.ll_jump)); // the skip button shows once the banner has come
        start.findViewById(R.id.tv_jump).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(start).getComponent().getClassName());
    }

    private static <T extends Activity> T fromManifest(Class<T> type) throws Exception {
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), type);
        // getActivityInfo throws if the activity is not declared in the manifest, so the test
        // fails for any screen missing from it.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0);
        return open(new Intent().setComponent(c));
    }

    @Test
    public void screensNothingStartsOpenFromTheirManifestEntries() throws Exception {
        FollowLineActivity follow = fromManifest(FollowLineActivity.class);
        assertEquals("关注线路", text(follow, R.id.tv_title_name));
        pickCity(follow, R.id.ll_add_start_city, 2, 0, R.id.tv_new_start_city);
        pickCity(follow, R.id.ll_add_end_city, 0, 0, R.id.tv_new_end_city);
        follow.findViewById(R.id.btn_add_line).performClick();
        assertTrue(follow.isFinishing());
        // FollowLineActivity finishes with result code 200 and the picked area codes: (2, 0) gives
        // 330100 and (0, 0) gives 110100.
        assertEquals(200, shadowOf(follow).getResultCode());
        assertEquals("330100", shadowOf(follow).getResultIntent().getStringExtra("StartCityCode"));
        assertEquals("110100", shadowOf(follow).getResultIntent().getStringExtra("EndCityCode"));

        BlackCompanyActivity black = fromManifest(BlackCompanyActivity.class);
        check(black, R.id.iv_cancel_black_list, "取消黑名单");

        MyReleaseNewsActivity release = fromManifest(MyReleaseNewsActivity.class);
        assertEquals("我发布的货源信息", text(release, R.id.tv_title_name));
        // This screen's list adapter holds six items before any server call is checked.
        assertEquals(6, list(release, R.id.lv_my_release).getAdapter().getCount());

        NewsRemindActivity remind = fromManifest(NewsRemindActivity.class);
        // One click turns voice on, while two vibration clicks end with it off.
        remind.findViewById(R.id.ll_voice_remind).performClick();
        assertTrue(shown(remind, R.id.iv_voice_on) && !shown(remind, R.id.iv_voice_off));
        remind.findViewById(R.id.ll_vibration_remind).performClick();
        remind.findViewById(R.id.ll_vibration_remind).performClick();
        assertTrue(!shown(remind, R.id.iv_vibration_on) && shown(remind, R.id.iv_vibration_off));

        NoBotherActivity quiet = fromManifest(NoBotherActivity.class);
        // Here the first click turns the time setting off and the second turns it on again.
        quiet.findViewById(R.id.ll_time_remind).performClick();
        assertTrue(shown(quiet, R.id.iv_time_off) && !shown(quiet, R.id.iv_time_on));
        quiet.findViewById(R.id.ll_time_remind).performClick();
        assertTrue(!shown(quiet, R.id.iv_time_off) && shown(quiet, R.id.iv_time_on));
    }
}
