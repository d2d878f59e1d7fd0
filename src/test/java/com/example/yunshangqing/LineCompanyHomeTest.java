/*
 * Robolectric tests that drive the line company's home (MainActivityZXD) and the screens it opens,
 * end to end against the tables reached through `server`. Each test first builds its accounts
 * through the app's own screens: it registers a shipper, applies as a line company and logs in. It
 * then taps views, waits for asynchronous replies with waitFor, and checks both what the UI shows
 * and what the server tables hold. Shared helpers pick cities in popups, follow started intents to
 * the next activity, find the visible tab inside fl_text, and page lists by pulling up. The static
 * Config fields carry the logged-in session between helpers, so any step that registers or logs in
 * changes which account the later lines act for.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunshangqing.hz.activity.AddNewLineActivity;
import com.example.yunshangqing.hz.activity.FollowLineListActivity;
import com.example.yunshangqing.hz.activity.LoginActivity;
import com.example.yunshangqing.hz.activity.MainActivity;
import com.example.yunshangqing.hz.activity.MyApplicationActivity;
import com.example.yunshangqing.hz.activity.MyNewsActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoThreeActivity;
import com.example.yunshangqing.hz.activity.RegisterActivity;
import com.example.yunshangqing.hz.activity.SearchActivity;
import com.example.yunshangqing.hz.activity.SerachLineResultActivity;
import com.example.yunshangqing.hz.activity.SetUpActivity;
import com.example.yunshangqing.hz.activity.StartActivity;
import com.example.yunshangqing.hz.info.CollectionLineInfo;
import com.example.yunshangqing.hz.info.ThreeEvent;
import com.example.yunshangqing.hz.info.TransportLineInfo;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.MyButtonDialog;
import com.example.yunshangqing.zx.activity.ApplicationNewLineActivity;
import com.example.yunshangqing.zx.activity.CollectionMeActivity;
import com.example.yunshangqing.zx.activity.CompanyIntroActivity;
import com.example.yunshangqing.zx.activity.InquiryActivity;
import com.example.yunshangqing.zx.activity.InquiryOkActivity;
import com.example.yunshangqing.zx.activity.IntentionalMeActivity;
import com.example.yunshangqing.zx.activity.MainActivityZXD;
import com.example.yunshangqing.zx.activity.MyCollectionActivity;
import com.example.yunshangqing.zx.activity.MyLineActivity;
import com.example.yunshangqing.zx.activity.MyLineListActivity;
import com.example.yunshangqing.zx.activity.NewUserActivity;
import com.example.yunshangqing.zx.activity.RechargeActivity;
import com.example.yunshangqing.zx.activity.RechargeDetailedActivity;
import com.example.yunshangqing.zx.activity.ReleaseOkActivity;
import com.example.yunshangqing.zx.activity.SearchMeActivity;
import com.example.yunshangqing.zx.activity.UserInfoActivity;
import com.example.yunshangqing.zx.info.ColletionMeInfo;
import com.example.yunshangqing.zx.info.ListViewInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The line company's home (MainActivityZXD) and its tabs. */
public class LineCompanyHomeTest extends AppTestBase {

    /**
     * Password given to every account the tests create, so home(phone, PWD) can log any of them
     * back in.
     */
    private static final String PWD = "abc123";
    /**
     * Text colour of a selected home tab or route tab; assertions compare getCurrentTextColor with
     * Color.parseColor(RED).
     */
    private static final String RED = "#e6454a";
    // {province, city} positions in the stand-in's city pickers, and the city codes
    private static final int[] HANGZHOU = {2, 0}, NINGBO = {2, 1}, WUHAN = {3, 0}, YICHANG = {3, 1},
            BEIJING = {0, 0}, SHANGHAI = {1, 0}, GUANGZHOU = {4, 0}, SHENZHEN = {4, 1};

    // ---- helpers ----

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Same as the Activity overload but searches under any root, such as a tab view inside the
     * home; the id must name an EditText or the cast throws.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Taps the view and waits for the toast. */
    private static void expectToast(View root, int id, String toast) {
        // Clearing earlier toasts first means the wait can only pass on a toast raised after this
        // tap, not on a matching one left over from an earlier check.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        // Polls until the newest toast text equals the expected one; a different toast does not
        // end the wait.
        waitFor(() -> toast.equals(latestToast()));
    }

    private static void expectToast(Activity a, int id, String toast) {
        // The decor view covers the whole window, so ids anywhere in the activity's layout are
        // found.
        expectToast(a.getWindow().getDecorView(), id, toast);
    }

    /** Opens the city picker by tapping the view and picks province then city. */
    private static void pickCity(View root, int id, int[] city) {
        // The tap opens the picker popup; both picks below act on the list inside that popup.
        root.findViewById(id).performClick();
        // The same list id serves both levels: the first pick takes province row city[0], the
        // second takes city row city[1]. For HANGZHOU {2, 0} that is row 2 and then row 0.
        pickInPopup(R.id.lv_choice_city_item, city[0]);
        pickInPopup(R.id.lv_choice_city_item, city[1]);
    }

    private static void pickCity(Activity a, int id, int[] city) {
        pickCity(a.getWindow().getDecorView(), id, city);
    }

    private static String className(Intent i) {
        // Explicit intents are compared by component class name; implicit ones such as the camera
        // or dial intents have no component, so their action is returned instead, or "null" when
        // the action is null too.
        return i.getComponent() == null ? String.valueOf(i.getAction()) : i.getComponent().getClassName();
    }

    /** Waits for the activity the app starts from `from`, checks its class and opens it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Asserting the class before opening makes a wrong screen fail here, with both names in
        // the message, rather than later on a cast.
        Intent next = waitForStarted(from);
        assertEquals(type.getName(), className(next));
        return open(next);
    }

    /** The newest dialog still showing, or null. */
    private static Dialog dialog() {
        // ShadowDialog keeps handing back the last dialog even after it is dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        // Filtering on isShowing lets callers poll for a new dialog with dialog() != null.
        return d != null && d.isShowing() ? d : null;
    }

    /** Registers a shipper through RegisterActivity; Config then holds its session. Returns the home intent it opens. */
    private static Intent registerShipper() {
        // Each call uses a fresh phone, so repeated calls add distinct accounts;
        // customerListsComeInPagesOf20 relies on this to raise the new-user count.
        return registerShipper(newPhone(), PWD);
    }

    /** Takes a photo for the slot through the camera choice of its popup; the camera writes a small JPEG. */
    private static void takePhoto(Activity a, int slot) throws Exception {
        // Tapping a photo slot opens a chooser popup rather than a dialog.
        a.findViewById(slot).performClick();
        // A PopupWindow is not a Dialog, so it is read from the application's shadow as the latest
        // popup window.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.tv_takePhoto).performClick();
        Intent camera = waitForStarted(a);
        // The photo choice must start the capture intent; its EXTRA_OUTPUT Uri is where the
        // activity expects the image file.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(out.getPath());
        // The target directory may not exist yet; without mkdirs the FileOutputStream would throw.
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 leaves a real, decodable image
            // file at the expected path.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Delivers RESULT_OK for the capture request so the activity's result handling reads the
        // file just written; the empty data intent matches a camera that saved to EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /**
     * A fresh line company (not reviewed): a new shipper applies through MyApplicationActivity and
     * MyApplicationTwoActivity with the first line 杭州 → 武汉, and is sent back to log in. Returns its phone.
     */
    private static String newLineCompany(String company) throws Exception {
        // Registering leaves the new shipper's session in Config, so the phone is read from
        // Config.u_phone right after.
        registerShipper();
        String phone = Config.u_phone;
        // First application page: company name, address, years, storage size and staff, then two
        // photos.
        MyApplicationActivity one = open(MyApplicationActivity.class);
        type(one, R.id.et_application_name, company);
        type(one, R.id.et_application_address, "杭州市西湖区测试路1号");
        type(one, R.id.et_application_year, "5");
        type(one, R.id.et_application_square, "800");
        type(one, R.id.et_application_people, "12");
        takePhoto(one, R.id.iv_application_photo_one);
        takePhoto(one, R.id.iv_application_photo_two);
        one.findViewById(R.id.btn_application_next).performClick();
        // The second page is opened from whatever intent Next started, without naming its class.
        Activity two = open(waitForStarted(one));
        // The start and end cities give the company its first line, 杭州 → 武汉, which later tests
        // find in the lines table.
        pickCity(two, R.id.ll_start_city, HANGZHOU);
        type(two, R.id.et_application_start_name, "王发货");
        type(two, R.id.et_application_start_phone, "13700000001");
        type(two, R.id.et_application_start_address_one, "杭州市物流园1号");
        type(two, R.id.et_application_start_number_one, "0571-1234567");
        pickCity(two, R.id.ll_end_city, WUHAN);
        type(two, R.id.et_application_end_name, "赵到货");
        type(two, R.id.et_application_end_phone, "13700000002");
        type(two, R.id.et_application_end_address_one, "武汉市物流园2号");
        type(two, R.id.et_application_end_number_one, "027-7654321");
        two.findViewById(R.id.btn_application_submit).performClick();
        // Submitting is asynchronous; the notify panel becomes visible once the reply arrives, and
        // only then is its OK button tapped.
        waitFor(() -> two.findViewById(R.id.ll_application_notify).getVisibility() == View.VISIBLE);
        two.findViewById(R.id.btn_application_ok).performClick();
        // After applying, the account has to log in again, so the app starts LoginActivity and not
        // a home.
        assertEquals(LoginActivity.class.getName(), className(waitForStarted(two)));
        return phone;
    }

    /** Logs in through LoginActivity and opens the line company's home it leads to; waits for tab 1. */
    /** Goods that shipper 1 published on 宁波 → 宜昌 in 2017, so not today's. */
    private static void olderGoods() {
        // Takes its id from server.newId(). Isshow is the Integer 1 that goodsOn matches, and the
        // city codes are the ones showRoute is given for this route. The 2017 r_time makes these
        // goods older than today for the calling check.
        server.insert("goods", "Id", Integer.parseInt(server.newId()), "u_id", "1", "First_location", "330200",
                "End_location", "420500", "first", "宁波市", "end", "宜昌市", "content_city", "宁波市→宜昌市",
                "Name", "五金配件", "Weight", "3", "Weightunit", "吨", "Volume", "", "Volumeunit", "", "Number", "",
                "Numberunit", "", "Intro", "需要尾板车", "Pic1", "", "Pic2", "", "Pic3", "", "Isrelease", "1",
                "Isshow", 1, "r_time", "2017-11-02 10:00:00", "new_content", "五金配件 3吨");
    }

    private static MainActivityZXD home(String phone, String pwd) {
        // login returns the intent the app starts after logging in; for a line company it must be
        // MainActivityZXD.
        Intent intent = login(phone, pwd);
        assertEquals(MainActivityZXD.class.getName(), className(intent));
        MainActivityZXD main = open(intent);
        // Waiting for lv_transport_item means the lines tab is the visible one before callers tap
        // other tabs.
        waitFor(() -> showing(main, R.id.lv_transport_item));
        return main;
    }

    /** The view of the tab shown in the home (hidden tabs are GONE, a detached one is removed). */
    private static View shown(Activity a) {
        // Each home tab is a child of fl_text; hidden ones are GONE.
        ViewGroup content = (ViewGroup) a.findViewById(R.id.fl_text);
        View out = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            // The loop keeps the last VISIBLE child, so a later child wins if two are visible; the
            // result is null while none is visible.
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                out = content.getChildAt(i);
            }
        }
        return out;
    }

    private static boolean showing(Activity a, int id) {
        View tab = shown(a);
        // A tab counts as showing only when the id exists under the visible child; this is how
        // callers tell which tab is up.
        return tab != null && tab.findViewById(id) != null;
    }

    /** Taps a tab of the home and waits until the tab holding `id` shows. */
    private static View tab(Activity main, int tabId, int id) {
        main.findViewById(tabId).performClick();
        // Tab switches may settle after the click returns, so the wait ends only when the visible
        // child holds `id`.
        waitFor(() -> showing(main, id));
        return shown(main);
    }

    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The list's rows, without header and footer views. */
    private static int count(ListView l) {
        // For example, 20 rows with one header and one loading footer give getCount 22 and a count
        // of 20.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(ListView l) {
        List<T> out = new ArrayList<>();
        // A list with no adapter yet yields an empty list instead of throwing, so callers can poll
        // on it.
        for (int i = 0; l.getAdapter() != null && i < count(l); i++) {
            out.add((T) l.getAdapter().getItem(i));
        }
        return out;
    }

    /** A row view of the list, as its adapter makes it. */
    private static View row(ListView l, int position) {
        // Builds a fresh row with no convertView, so clicks on it run the adapter's listeners for
        // that position even when the row is off screen; it is not the view attached to the list.
        return l.getAdapter().getView(position, null, l);
    }

    /** Scrolls the list to its end and drags its pull-to-refresh layout up (load more). */
    private static void pullUp(View layout, ListView l) {
        // Selecting the last row and idling the main looper lays the list out at its end before
        // the drag starts.
        l.setSelection(l.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t; the finger goes from y=300 to y=100, 200 pixels
        // upward in one move, then lifts.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Whether the place code lies in the city (as the stand-in matches routes). */
    private static boolean within(Object place, String city) {
        String p = String.valueOf(place);
        // The first four characters stand for the city, so a district code inside it matches: for
        // city 330200, "330201" starts with "3302" and counts. The city code must have at least
        // four characters or substring throws.
        return p.equals(city) || p.startsWith(city.substring(0, 4));
    }

    /** The goods the stand-in shows on the route (by city codes). */
    private static List<Map<String, Object>> goodsOn(String from, String to) {
        // Isshow must equal the Integer 1; a row holding the string "1" would not count.
        return server.where("goods", g -> Integer.valueOf(1).equals(g.get("Isshow"))
                && within(g.get("First_location"), from) && within(g.get("End_location"), to));
    }

    /** Follows the routes through FollowLineListActivity and AddNewLineActivity, then goes back. */
    private static void followRoutes(Activity followList, int[]... routes) {
        for (int[] route : routes) {
            // The add icon must be shown before every tap, including the rounds after
            // AddNewLineActivity has closed.
            waitFor(() -> followList.findViewById(R.id.iv_follow_add).isShown());
            followList.findViewById(R.id.iv_follow_add).performClick();
            Activity add = follow(followList, AddNewLineActivity.class);
            // Each route holds four ints: start province and city, then end province and city.
            pickCity(add, R.id.ll_add_start_city, new int[] {route[0], route[1]});
            pickCity(add, R.id.ll_add_end_city, new int[] {route[2], route[3]});
            expectToast(add, R.id.btn_add_new_line, "添加成功");
        }
        // Going back returns to the home, whose goods tab then loads the routes just followed.
        followList.findViewById(R.id.ll_title_go_back).performClick();
    }

    private static int[] route(int[] from, int[] to) {
        // For example, route(NINGBO, YICHANG) gives {2, 1, 3, 1}.
        return new int[] {from[0], from[1], to[0], to[1]};
    }

    /** The goods tab of a company without a followed route: its dialog leads to FollowLineListActivity. */
    private static View goodsTabThroughFollowing(MainActivityZXD main, int[]... routes) {
        View goods = tab(main, R.id.ll_business, R.id.ll_Content);
        // Only a showing dialog that has tv_content counts, so a dialog without a message view
        // cannot end the wait.
        waitFor(() -> dialog() != null && dialog().getWindow().getDecorView().findViewById(R.id.tv_content) != null);
        Dialog d = dialog();
        assertEquals("专线端请先去关注一条线路", text(d.getWindow().getDecorView(), R.id.tv_content));
        // The dialog's OK starts FollowLineListActivity from the home, which the next line
        // follows.
        d.getWindow().getDecorView().findViewById(R.id.ok).performClick();
        followRoutes(follow(main, FollowLineListActivity.class), routes);
        ViewGroup tabs = (ViewGroup) goods.findViewById(R.id.ll_Content);
        // The goods tab builds one route tab per followed route, so two routes mean two children.
        waitFor(() -> tabs.getChildCount() == routes.length);
        return goods;
    }

    /** Shows the route tab named from → to in the goods tab (tapping it unless selected) and waits for its goods' first page. */
    private static ListView showRoute(View goods, String from, String to, String fromCode, String toCode) {
        ViewGroup tabs = (ViewGroup) goods.findViewById(R.id.ll_Content);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View t = tabs.getChildAt(i);
            TextView start = (TextView) t.findViewById(R.id.tv_business_start_city_one);
            if (from.equals(start.getText().toString()) && to.equals(text(t, R.id.tv_business_end_city_one))) {
                // the selected tab's goods are loading already: a second load could answer after the next tab's
                if (start.getCurrentTextColor() != Color.parseColor(RED)) {
                    t.performClick();
                }
                // Whether tapped or already selected, the matching tab must now be the red,
                // selected one.
                assertEquals(Color.parseColor(RED), start.getCurrentTextColor());
            }
        }
        ListView l = list(goods, R.id.lv_business_item);
        // A page holds at most 20 goods: with 25 matching goods the first page shows 20, with 3 it
        // shows 3, and with 0 the ll_noShow view appears instead.
        int expected = Math.min(20, goodsOn(fromCode, toCode).size());
        // Checking the first item's start city makes sure the adapter holds this route's goods and
        // not the previous tab's page of the same size.
        waitFor(() -> expected == 0 ? goods.findViewById(R.id.ll_noShow).getVisibility() == View.VISIBLE
                : l.getAdapter() != null && l.getAdapter().getCount() == expected
                        && from.equals(((ListViewInfo) l.getAdapter().getItem(0)).getFirst()));
        return l;
    }

    /** Fills the goods form (InquiryActivity or the shipper's InquiryFragment) with a route, a name and a weight. */
    private static void fillGoods(View form, int[] from, int[] to, String name) {
        pickCity(form, R.id.ll_inquiry_start, from);
        pickCity(form, R.id.ll_inquiry_end, to);
        type(form, R.id.et_inquiry_name, name);
        // The weight of 2 makes the saved new_content read as the name followed by " 2吨", which
        // later checks expect.
        type(form, R.id.et_inquiry_weight, "2");
        type(form, R.id.et_inquiry_remarks, "小心轻放");
    }

    private static String uid(String phone) {
        // The u_id is turned into a String because callers compare it with String fields and
        // Config.u_id.
        return String.valueOf(server.find("users", "u_phone", phone).get("u_id"));
    }

    /** Accounts other than uid registered in the last 30 days (the stand-in's new users). */
    private static int newUsers(String uid) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 30 days is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, more than an int holds, so the 30L
        // keeps the product a long.
        long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        int n = 0;
        // The company itself is left out, matching the new-user counter the customers tab shows
        // for it.
        for (Map<String, Object> u : server.where("users", u -> !uid.equals(u.get("u_id")))) {
            try {
                // regtime is parsed in the device's default time zone; a value that does not parse
                // counts as not new.
                n += f.parse(String.valueOf(u.get("regtime"))).getTime() >= since ? 1 : 0;
            } catch (java.text.ParseException e) {
                // not a date: not new
            }
        }
        return n;
    }

    /** Taps favourite on the row of the line in the lines tab shown in the home. */
    private static void favourite(Activity home, String lineId) {
        ListView l = list(shown(home), R.id.lv_transport_item);
        // The lines tab loads asynchronously; rows are read only once at least one is there.
        waitFor(() -> l.getAdapter() != null && count(l) > 0);
        List<TransportLineInfo> rows = items(l);
        for (int i = 0; i < rows.size(); i++) {
            if (lineId.equals(String.valueOf(rows.get(i).getId()))) {
                // The favourite control sits in a freshly built row for that position, so the tap
                // reaches the adapter's listener.
                row(l, i).findViewById(R.id.ll_transport_adaper_two).performClick();
                // Done only when the follows table holds a row for the account now in Config.u_id
                // and this line, whether that account is a shipper or the company.
                waitFor(() -> !server.where("follows", f -> Config.u_id.equals(f.get("u_id")) && lineId.equals(f.get("l_id"))).isEmpty());
                return;
            }
        }
        // Throwing here keeps a test from going on without the favourite it needs.
        throw new AssertionError("line " + lineId + " is not in the lines list");
    }

    /** Opens a customers row's list from the tab and waits for its answer (rows or the empty view). */
    private static ListView customers(MainActivityZXD main, View tab, int rowId, Class<? extends Activity> type, int listId, int rows) {
        tab.findViewById(rowId).performClick();
        Activity a = follow(main, type);
        ListView l = list(a, listId);
        // With rows 0 the empty view must appear; otherwise the count must match exactly, so
        // callers pass at most 20 for paged lists.
        waitFor(() -> rows == 0 ? a.findViewById(R.id.ll_noShow).getVisibility() == View.VISIBLE
                : l.getAdapter() != null && count(l) == rows);
        return l;
    }

    /** Whether the lines list (tab 1) holds the line. */
    private static boolean hasLine(ListView transport, String lineId) {
        // The explicit type argument is needed because items infers its element type only from an
        // assignment target.
        return LineCompanyHomeTest.<TransportLineInfo>items(transport).stream().anyMatch(x -> lineId.equals(String.valueOf(x.getId())));
    }

    /** The u_id of a customers list's first row. */
    private static String firstMember(ListView l) {
        // The cast needs ColletionMeInfo items, which holds for the collection-me, search-me,
        // intentional and new-user lists it is used on.
        return ((ColletionMeInfo) l.getAdapter().getItem(0)).getId();
    }

    @Test
    public void homeLogsInAgainWithTheSavedAccountShowsLinesTabsAndDots() throws Exception {
        String phone = newLineCompany("F1测试物流");
        // The freshly applied company logs in once so its account is saved; the home intent must
        // already be MainActivityZXD.
        assertEquals(MainActivityZXD.class.getName(), className(login(phone, PWD)));
        // initInfor runs between that login and StartActivity; the Config checks below show the
        // session the start screen leads to.
        Config.initInfor();

        StartActivity start = open(StartActivity.class);
        // The skip control appears only after ll_jump becomes visible; tapping tv_jump leads on to
        // the home.
        waitFor(() -> start.findViewById(R.id.ll_jump).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.tv_jump).performClick();
        MainActivityZXD main = follow(start, MainActivityZXD.class);
        // The lines tab must both show and have rows before Config and the dots are checked.
        waitFor(() -> showing(main, R.id.lv_transport_item) && list(shown(main), R.id.lv_transport_item).getCount() > 0);
        assertEquals(phone, Config.u_phone);
        assertEquals("1", Config.u_mark);
        // u_mark "1" and status "0" fit a freshly applied line company that is not reviewed; the
        // reviewed seeded company shows status "1" later.
        assertEquals("0", Config.status);
        // unread platform messages: the "me" dot; nothing new in the business circle
        waitFor(() -> main.findViewById(R.id.iv_my_yuandian).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_ysq_yuandian).getVisibility());

        tab(main, R.id.ll_business, R.id.ll_Content);
        tab(main, R.id.ll_release, R.id.ll_release_release);
        tab(main, R.id.ll_customer, R.id.rl_customer_my_collection);
        // The selected tab label turns red; once another tab is chosen it returns to #323232, as
        // the check after the "me" tab shows.
        assertEquals(Color.parseColor(RED), ((TextView) main.findViewById(R.id.tv_customer)).getCurrentTextColor());
        tab(main, R.id.ll_my, R.id.ll_my_user_info);
        assertEquals(Color.parseColor(RED), ((TextView) main.findViewById(R.id.tv_my)).getCurrentTextColor());
        assertEquals(Color.parseColor("#323232"), ((TextView) main.findViewById(R.id.tv_customer)).getCurrentTextColor());
        tab(main, R.id.ll_transport, R.id.lv_transport_item);
        // Going back to a tab already visited must show it again.
        tab(main, R.id.ll_customer, R.id.rl_customer_my_collection);
    }

    @Test
    public void goodsTabLeadsToFollowingRoutesThenShowsOneTabPerRoute() throws Exception {
        // The older goods exist before the company follows 宁波 → 宜昌, so that route shows them
        // beside any newer goods.
        olderGoods();
        String phone = newLineCompany("F2测试物流");
        MainActivityZXD main = home(phone, PWD);
        View goods = goodsTabThroughFollowing(main, route(NINGBO, YICHANG), route(BEIJING, SHANGHAI));
        // Each followed route is one focuslines row for the logged-in company.
        assertEquals(2, server.where("focuslines", f -> Config.u_id.equals(f.get("u_id"))).size());

        ViewGroup tabs = (ViewGroup) goods.findViewById(R.id.ll_Content);
        assertEquals("宁波市", text(tabs.getChildAt(0), R.id.tv_business_start_city_one));
        assertEquals("宜昌市", text(tabs.getChildAt(0), R.id.tv_business_end_city_one));
        assertEquals("北京市", text(tabs.getChildAt(1), R.id.tv_business_start_city_one));
        assertEquals("上海市", text(tabs.getChildAt(1), R.id.tv_business_end_city_one));

        ListView l = showRoute(goods, "宁波市", "宜昌市", "330200", "420500");
        List<ListViewInfo> rows = items(l);
        // The 2017 goods appear on the route with their content and intro.
        assertTrue(rows.stream().anyMatch(g -> "五金配件 3吨".equals(g.getNew_content()) && "需要尾板车".equals(g.getIntro())));

        // the routes load again (as after a post in the business circle); a pull before they are back does nothing
        answeredAfter("AppClient-getMyFocusLine", () -> {
            // The event and the pull both happen while the route reply is held back.
            EventBus.getDefault().post(new ThreeEvent("FirstEvent"));
            drag(goods.findViewById(R.id.refresh_view), 200, 400);
        });
        // After the held reply arrives there are still two route tabs, with none added twice.
        waitFor(() -> tabs.getChildCount() == 2);
        // The first route's goods load again and still belong to that route.
        showRoute(goods, "宁波市", "宜昌市", "330200", "420500");

        showRoute(goods, "北京市", "上海市", "110100", "310100");
        // Choosing the second route turns the first route's start city grey (#646464), the
        // unselected colour.
        assertEquals(Color.parseColor("#646464"),
                ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_business_start_city_one)).getCurrentTextColor());
    }

    @Test
    public void repliesThatComeAfterAHomeIsLeftDoNoHarm() {
        // The third argument of saveAccount matches u_mark: "0" opens the shipper's MainActivity
        // and "1" the line company's home.
        saveAccount("13800000001", "123456", "0");
        backgroundedBeforeLogin(Robolectric.buildActivity(MainActivity.class));
        saveAccount("13800000002", "123456", "1");
        ActivityController<MainActivityZXD> home = backgroundedBeforeLogin(Robolectric.buildActivity(MainActivityZXD.class));
        // the goods tab's routes come after the home is closed
        answeredAfter("AppClient-getMyFocusLine", () -> {
            // The goods tab asks for routes, and the home is destroyed before that reply is let
            // through; the test passes if the late reply raises nothing.
            home.get().findViewById(R.id.ll_business).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.pause().stop().destroy();
        });
    }

    /** The login reply comes while the home is in the background; its first tab is there on return. */
    private static <T extends Activity> ActivityController<T> backgroundedBeforeLogin(ActivityController<T> home) {
        // The login reply is held until the home has paused, saved its state and stopped, so it
        // arrives while the home is in the background.
        answeredAfter("AppLogin-login", () -> home.setup().pause().saveInstanceState(new Bundle()).stop());
        home.restart().resume();
        // After restart and resume, the lines tab's search view must exist, showing that the first
        // tab was built from the reply that came while stopped.
        waitFor(() -> home.get().findViewById(R.id.tv_transport_search) != null);
        return home;
    }

    @Test
    public void offlineEachHomeAsksOnceHoweverOftenItResumes() {
        offline(() -> {
            // each home resumes again, as after its permission prompt
            saveAccount("13800000001", "123456", "0");
            // Pausing and resuming right after setup gives the home a second resume while offline.
            Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
            saveAccount("13800000002", "123456", "1");
            Robolectric.buildActivity(MainActivityZXD.class).setup().pause().resume();
            // Every MyButtonDialog still showing is cancelled, after which none may remain.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MyButtonDialog && d.isShowing()) {
                    d.findViewById(R.id.btn_dialog_cancel).performClick();
                }
            }
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyButtonDialog && d.isShowing()));
        });
    }

    @Test
    public void askForAQuoteAndReleaseFromTheGoodsTabThenPageThroughTheRoute() throws Exception {
        String phone = newLineCompany("F2询价物流");
        MainActivityZXD main = home(phone, PWD);
        View goods = goodsTabThroughFollowing(main, route(GUANGZHOU, SHENZHEN));

        // The quote button checks the form in order: start city, end city, goods name, then an
        // amount; each toast appears only once the fields before it are filled.
        goods.findViewById(R.id.ll_business_inquiry).performClick();
        InquiryActivity form = follow(main, InquiryActivity.class);
        expectToast(form, R.id.ll_inquiry_no_phone, "请选择起始地");
        pickCity(form, R.id.ll_inquiry_start, GUANGZHOU);
        expectToast(form, R.id.ll_inquiry_no_phone, "请选择目的地");
        pickCity(form, R.id.ll_inquiry_end, SHENZHEN);
        expectToast(form, R.id.ll_inquiry_no_phone, "请输入货物名称");
        type(form, R.id.et_inquiry_name, "服装");
        expectToast(form, R.id.ll_inquiry_no_phone, "请输入货物数据");
        type(form, R.id.et_inquiry_weight, "2");
        type(form, R.id.et_inquiry_remarks, "小心轻放");

        // a quote: InquiryOkActivity, then the company's published goods
        form.findViewById(R.id.ll_inquiry_no_phone).performClick();
        InquiryOkActivity ok = follow(form, InquiryOkActivity.class);
        // The company's first goods row is this quote, since the company has published nothing
        // before.
        Map<String, Object> quote = server.where("goods", g -> Config.u_id.equals(g.get("u_id"))).get(0);
        assertEquals("0", quote.get("Isrelease"));
        assertEquals("服装 2吨", quote.get("new_content"));
        ok.findViewById(R.id.iv_look_inquiry).performClick();
        MyReleaseInfoThreeActivity mine = follow(ok, MyReleaseInfoThreeActivity.class);
        waitFor(() -> count(list(mine, R.id.lv_my_release_info)) == 1);
        // The new goods' route shows as start and end cities joined by an arrow.
        assertEquals("广州市→深圳市", text(row(list(mine, R.id.lv_my_release_info), 0), R.id.tv_release_city));

        // releases: ReleaseOkActivity; "continue" cleans the form
        type(form, R.id.et_inquiry_number, "1");
        form.findViewById(R.id.ll_inquiry_box).performClick();
        type(form, R.id.et_inquiry_number, "");
        // Twenty releases, each starting ReleaseOkActivity; only the last is opened, and its
        // continue button finishes it.
        for (int i = 0; i < 20; i++) {
            form.findViewById(R.id.ll_inquiry_phone_number).performClick();
            Intent next = waitForStarted(form);
            assertEquals(ReleaseOkActivity.class.getName(), className(next));
            if (i == 19) {
                ReleaseOkActivity released = open(next);
                released.findViewById(R.id.iv_continue_release).performClick();
                assertTrue(released.isFinishing());
            }
        }
        // One quote plus twenty releases gives 21 goods rows for the company.
        assertEquals(21, server.where("goods", g -> Config.u_id.equals(g.get("u_id"))).size());
        // Continue emptied the form: the start city shows its placeholder and the name is blank.
        assertEquals("请选择起始地", text(form.getWindow().getDecorView(), R.id.tv_inquiry_start_city));
        assertEquals("", text(form.getWindow().getDecorView(), R.id.et_inquiry_name));
        // the cleaned form shows 件 again, and a new quote's number goes out in 件
        pickCity(form, R.id.ll_inquiry_start, HANGZHOU);
        pickCity(form, R.id.ll_inquiry_end, NINGBO);
        type(form, R.id.et_inquiry_name, "F2家具");
        type(form, R.id.et_inquiry_number, "3");
        form.findViewById(R.id.ll_inquiry_no_phone).performClick();
        follow(form, InquiryOkActivity.class);
        // The unit saved for the new quote's number is 件.
        assertEquals("件", server.find("goods", "Name", "F2家具").get("Numberunit"));

        // back on the goods tab (reloaded): the route's first 20 goods, newest first; more on pulling up
        form.findViewById(R.id.ll_title_go_back).performClick();
        ListView l = showRoute(goods, "广州市", "深圳市", "440100", "440300");
        List<Map<String, Object>> all = goodsOn("440100", "440300");
        // Newest first, so the top row is one of the 服装 goods, and its remark row adds the label
        // before the text.
        assertEquals("服装 2吨", ((ListViewInfo) l.getAdapter().getItem(0)).getNew_content());
        assertEquals("备注：小心轻放", text(row(l, 0), R.id.tv_business_remark));
        pullUp(goods.findViewById(R.id.refresh_view), l);
        // One pull-up adds a second page of up to 20: with 21 goods on the route the list grows to
        // 21.
        waitFor(() -> l.getAdapter().getCount() == Math.min(40, all.size()));

        // today's goods, but the account is not reviewed
        expectToast(row(l, 0), R.id.iv_business_phone, "您的证件照和库房门头照没审核或未上传");
    }

    @Test
    public void callingTheShipperNeedsTodaysGoodsAndAReviewedAccount() throws Exception {
        // a shipper publishes today's goods on 宁波 → 宜昌, beside older goods
        olderGoods();
        Activity shipperHome = open(registerShipper());
        String shipperPhone = Config.u_phone;
        // The shipper's goods form is its own tab, not InquiryActivity; releasing it starts a
        // screen whose intent is consumed here.
        shipperHome.findViewById(R.id.ll_inquiry).performClick();
        waitFor(() -> showing(shipperHome, R.id.et_inquiry_name));
        View form = shown(shipperHome);
        fillGoods(form, NINGBO, YICHANG, "茶叶");
        form.findViewById(R.id.ll_inquiry_phone_number).performClick();
        waitForStarted(shipperHome);

        // the seeded, reviewed company follows the route for the time of the test
        MainActivityZXD main = home("13800000002", "123456");
        // The seeded company is reviewed, which calling needs along with today's goods.
        assertEquals("1", Config.status);
        View goods = goodsTabThroughFollowing(main, route(NINGBO, YICHANG));
        // The finally block deletes the followed route again, so the seeded company's follows are
        // the same for other tests.
        try {
            ListView l = showRoute(goods, "宁波市", "宜昌市", "330200", "420500");
            List<ListViewInfo> rows = items(l);
            int old = -1;
            for (int i = 0; i < rows.size(); i++) {
                // The last row whose r_time starts with 2017 is taken as the older goods.
                if (rows.get(i).getR_time().startsWith("2017-")) {
                    old = i;
                }
            }
            expectToast(row(l, old), R.id.iv_business_phone, "非当天货源不能拨打电话");

            // Newest first, so the shipper's tea goods from today head the list.
            assertEquals("茶叶 2吨", rows.get(0).getNew_content());
            row(l, 0).findViewById(R.id.iv_business_phone).performClick();
            Dialog call = dialog();
            // The call dialog shows the phone of the shipper who published the goods.
            assertEquals(shipperPhone, text(call.getWindow().getDecorView(), R.id.tv_call_phone));
            call.getWindow().getDecorView().findViewById(R.id.ok).performClick();
            Intent dial = waitForStarted(main);
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            // OK starts ACTION_CALL with a tel: Uri of that phone.
            assertEquals("tel:" + shipperPhone, dial.getDataString());
        } finally {
            FollowLineListActivity follows = open(FollowLineListActivity.class);
            ListView l = list(follows, R.id.lv_follow_line_item);
            waitFor(() -> l.getCount() > 0);
            // The row count before deleting is the target for the focuslines check, compared for
            // u_id "2".
            int before = l.getCount();
            for (int i = 0; i < before; i++) {
                if ("宁波市".equals(text(row(l, i), R.id.tv_follow_start_city)) && "宜昌市".equals(text(row(l, i), R.id.tv_follow_end_city))) {
                    row(l, i).findViewById(R.id.iv_follow_delete).performClick();
                    dialog().getWindow().getDecorView().findViewById(R.id.ok).performClick();
                    waitFor(() -> server.where("focuslines", f -> "2".equals(f.get("u_id"))).size() == before - 1);
                    break;
                }
            }
        }
    }

    @Test
    public void customersTabCountsAndListsWhoFollowsSearchesAndWantsTheCompany() throws Exception {
        // The application gives the company one line, which `myLine` picks out.
        String phone = newLineCompany("F3客户物流");
        String me = uid(phone);
        String myLine = String.valueOf(server.where("lines", l -> me.equals(l.get("Uid"))).get(0).get("Id"));

        // nothing yet: zero counters and the empty views
        MainActivityZXD main = home(phone, PWD);
        View tab = tab(main, R.id.ll_customer, R.id.rl_customer_my_collection);
        // The first counter starts at 0; the others are checked once it has loaded.
        waitFor(() -> "0".equals(text(tab, R.id.tv_customer_my_collection)));
        assertEquals("0", text(tab, R.id.tv_customer_collection_my));
        assertEquals("0", text(tab, R.id.tv_customer_search_me));
        // With nothing recorded, each of the three lists shows its empty view.
        customers(main, tab, R.id.rl_customer_my_collection, MyCollectionActivity.class, R.id.lv_collection_item, 0);
        customers(main, tab, R.id.rl_customer_collection_my, CollectionMeActivity.class, R.id.lv_collection_me_item, 0);
        customers(main, tab, R.id.rl_customer_search_me, SearchMeActivity.class, R.id.lv_search_me_item, 0);

        // a new shipper favourites the company's line, publishes goods on it and finds it by a search
        Activity shipper = open(registerShipper());
        String shipperId = Config.u_id;
        waitFor(() -> showing(shipper, R.id.lv_transport_item));
        favourite(shipper, myLine);
        shipper.findViewById(R.id.ll_inquiry).performClick();
        waitFor(() -> showing(shipper, R.id.et_inquiry_name));
        View form = shown(shipper);
        // The goods go on the company's 杭州 → 武汉 line, which makes the shipper an intentional
        // customer.
        fillGoods(form, HANGZHOU, WUHAN, "家具");
        form.findViewById(R.id.ll_inquiry_phone_number).performClick();
        waitForStarted(shipper);
        tab(shipper, R.id.ll_transport, R.id.tv_transport_search).findViewById(R.id.tv_transport_search).performClick();
        Activity search = follow(shipper, SearchActivity.class);
        pickCity(search, R.id.ll_line_start, HANGZHOU);
        pickCity(search, R.id.ll_line_end, WUHAN);
        search.findViewById(R.id.ll_line_button).performClick();
        follow(search, SerachLineResultActivity.class);
        // The search is recorded with the shipper as u_id and the company as c_id.
        waitFor(() -> !server.where("searches", r -> shipperId.equals(r.get("u_id")) && me.equals(r.get("c_id"))).isEmpty());

        // the company favourites the newest line of another company
        main = home(phone, PWD);
        ListView transport = list(shown(main), R.id.lv_transport_item);
        waitFor(() -> count(transport) > 0);
        // The first line in the lines tab whose owner is not this company.
        String other = LineCompanyHomeTest.<TransportLineInfo>items(transport).stream().map(x -> String.valueOf(x.getId()))
                .filter(x -> !me.equals(server.find("lines", "Id", x).get("Uid"))).findFirst().get();
        favourite(main, other);
        View counters = tab(main, R.id.ll_customer, R.id.rl_customer_my_collection);
        // Each of the three counters reads 1: the line the company favourited, the shipper who
        // favourited it, and the shipper who searched it.
        waitFor(() -> "1".equals(text(counters, R.id.tv_customer_my_collection)));
        assertEquals("1", text(counters, R.id.tv_customer_collection_my));
        assertEquals("1", text(counters, R.id.tv_customer_search_me));
        // The intentional and new-user counters depend on other tests' data, so their values are
        // read here and used as the expected list sizes.
        int intent = Integer.parseInt(text(counters, R.id.tv_customer_business));
        int fresh = Integer.parseInt(text(counters, R.id.tv_customer_new_user));
        assertEquals(newUsers(me), fresh);

        ListView l = customers(main, counters, R.id.rl_customer_my_collection, MyCollectionActivity.class, R.id.lv_collection_item, 1);
        assertEquals(other, String.valueOf(((CollectionLineInfo) items(l).get(0)).getTid()));
        l = customers(main, counters, R.id.rl_customer_collection_my, CollectionMeActivity.class, R.id.lv_collection_me_item, 1);
        assertEquals(shipperId, firstMember(l));
        l = customers(main, counters, R.id.rl_customer_search_me, SearchMeActivity.class, R.id.lv_search_me_item, 1);
        assertEquals(shipperId, firstMember(l));
        // Paged lists show at most 20 rows, so the expected count is min(20, counter); the
        // shipper, as the newest, comes first.
        l = customers(main, counters, R.id.rl_customer_business, IntentionalMeActivity.class, R.id.lv_intentional_me_item, Math.min(20, intent));
        assertEquals(shipperId, firstMember(l));
        l = customers(main, counters, R.id.rl_customer_new_user, NewUserActivity.class, R.id.lv_new_user_item, Math.min(20, fresh));
        assertEquals(shipperId, firstMember(l));
    }

    @Test
    public void customerListsComeInPagesOf20() throws Exception {
        String phone = newLineCompany("F3分页物流");
        String me = uid(phone);
        // Registers shippers until more than 20 accounts are new, so the new-user list needs a
        // second page.
        while (newUsers(me) <= 20) {
            registerShipper();
        }
        int total = newUsers(me);
        MainActivityZXD main = home(phone, PWD);
        View tab = tab(main, R.id.ll_customer, R.id.rl_customer_new_user);
        // The counter must show the full total, not just one page.
        waitFor(() -> String.valueOf(total).equals(text(tab, R.id.tv_customer_new_user)));
        ListView l = customers(main, tab, R.id.rl_customer_new_user, NewUserActivity.class, R.id.lv_new_user_item, 20);
        // The list's context is NewUserActivity, whose refresh_view gets the pull.
        pullUp(((Activity) l.getContext()).findViewById(R.id.refresh_view), l);
        // After one pull-up the list holds min(40, total) rows: with 21 new users it holds 21.
        waitFor(() -> count(l) == Math.min(40, total));
    }

    @Test
    public void meTabShowsTheHeaderAndItsRowsEditTheInfoAndTheIntro() throws Exception {
        String phone = newLineCompany("F4测试物流");
        MainActivityZXD main = home(phone, PWD);
        View me = tab(main, R.id.ll_my, R.id.ll_my_user_info);
        // first the login's nickname, then the stand-in's contact name (none yet)
        waitFor(() -> "联系人：未填写联系人".equals(text(me, R.id.tv_my_name)));
        assertEquals("公司：F4测试物流", text(me, R.id.tv_my_company));
        assertEquals(phone, text(me, R.id.tv_my_phone_number));
        // The news dot in the "me" tab shows while platform messages are unread.
        waitFor(() -> me.findViewById(R.id.iv_news_yuandian).getVisibility() == View.VISIBLE);

        // personal info: checks, save, and the header reloads
        me.findViewById(R.id.ll_my_user_info).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        // The form is filled from the application once its reply arrives.
        waitFor(() -> "F4测试物流".equals(text(info.getWindow().getDecorView(), R.id.et_company)));
        assertEquals("杭州市西湖区测试路1号", text(info.getWindow().getDecorView(), R.id.et_address));
        // Submitting checks contact name first, then company address; each failure toasts and the
        // screen stays open.
        expectToast(info, R.id.btn_submit, "请输入联系人名");
        type(info, R.id.et_name, "孙经理");
        type(info, R.id.et_address, "");
        expectToast(info, R.id.btn_submit, "请输入公司地址！");
        type(info, R.id.et_address, "杭州市滨江区新路8号");
        expectToast(info, R.id.btn_submit, "修改成功");
        // A successful save finishes the screen and stores the contact name in the users table.
        assertTrue(info.isFinishing());
        assertEquals("孙经理", server.find("users", "u_phone", phone).get("u_truename"));
        // Returning to the home reloads the header with the new contact name.
        waitFor(() -> "联系人：孙经理".equals(text(me, R.id.tv_my_name)));

        // company intro: what the application gave, its checks, save
        me.findViewById(R.id.ll_my_company_intro).performClick();
        CompanyIntroActivity intro = follow(main, CompanyIntroActivity.class);
        waitFor(() -> "5".equals(text(intro.getWindow().getDecorView(), R.id.et_application_year)));
        // The years field can't be edited here; its value from the application is only shown.
        assertFalse(intro.findViewById(R.id.et_application_year).isEnabled());
        assertEquals("800", text(intro.getWindow().getDecorView(), R.id.et_application_square));
        type(intro, R.id.et_application_square, "");
        expectToast(intro, R.id.btn_submit, "请输入库房大小");
        type(intro, R.id.et_application_square, "1500");
        type(intro, R.id.et_application_people, "0");
        // A staff count of "0" is refused like an empty one.
        expectToast(intro, R.id.btn_submit, "请输入人员数量");
        type(intro, R.id.et_application_people, "25");
        intro.findViewById(R.id.ll_application_insurance_no).performClick();
        intro.findViewById(R.id.ll_application_car_two).performClick();
        expectToast(intro, R.id.btn_submit, "修改成功");
        Map<String, Object> u = server.find("users", "u_phone", phone);
        // The saved fields are strings: "0" for the "no insurance" row and "1" for the second
        // car-type row.
        assertEquals(Arrays.asList("5", "1500", "25", "0", "1"),
                Arrays.asList(u.get("Year"), u.get("House"), u.get("People"), u.get("Isinsurance"), u.get("Car_type")));

        // the other rows open their screens
        Object[][] rows = {{R.id.ll_my_line, MyLineListActivity.class}, {R.id.ll_my_recharge, RechargeActivity.class},
                {R.id.ll_my_recharge_detailed, RechargeDetailedActivity.class}, {R.id.rl_my_news, MyNewsActivity.class},
                {R.id.ll_set_up, SetUpActivity.class}};
        for (Object[] r : rows) {
            // Each row opens its screen from the home, and that screen must not be finishing
            // straight away.
            me.findViewById((Integer) r[0]).performClick();
            @SuppressWarnings("unchecked")
            Activity opened = follow(main, (Class<Activity>) r[1]);
            assertFalse(opened.isFinishing());
        }
    }

    /** Fills ApplicationNewLineActivity's form: cities, addresses, contacts and phones. */
    private static void fillLine(Activity a, int[] from, int[] to) {
        // Fills every required field except car types and prices, which each test sets itself.
        pickCity(a, R.id.tv_application_start_city, from);
        pickCity(a, R.id.tv_application_end_city, to);
        type(a, R.id.et_application_start_address_one, "起点物流园3号");
        type(a, R.id.et_application_name_one, "钱师傅");
        type(a, R.id.et_application_phone_one, "13600000001");
        type(a, R.id.et_application_telephone_one, "0574-1111111");
        type(a, R.id.et_application_end_address_one, "终点物流园4号");
        type(a, R.id.et_end_name_one, "周师傅");
        type(a, R.id.et_end_phone_one, "13600000002");
        type(a, R.id.et_end_telephone_one, "0755-2222222");
    }

    /** Picks a car type for the row from the popup the view opens. */
    private static void carType(Activity a, int id, int position) {
        a.findViewById(id).performClick();
        // The car-type popup uses the same list id as the city picker.
        pickInPopup(R.id.lv_choice_city_item, position);
    }

    @Test
    public void myLinesAddUpToThreeOpenWithDetailsAndDelete() throws Exception {
        String phone = newLineCompany("F5专线物流");
        MainActivityZXD main = home(phone, PWD);
        String me = Config.u_id;
        View me5 = tab(main, R.id.ll_my, R.id.ll_my_line);
        me5.findViewById(R.id.ll_my_line).performClick();
        MyLineListActivity lines = follow(main, MyLineListActivity.class);
        ListView l = list(lines, R.id.lv_line_list_item);
        waitFor(() -> l.getAdapter() != null && count(l) == 1);
        // The first line from the application is numbered 专线1 and its cities are joined by ⇀.
        assertEquals("专线1：", text(row(l, 0), R.id.tv_line_number));
        assertEquals("杭州市⇀武汉市", text(row(l, 0), R.id.tv_line_name));

        // a second line with three car types and prices, after the form's checks
        lines.findViewById(R.id.ll_right_title).performClick();
        ApplicationNewLineActivity add = follow(lines, ApplicationNewLineActivity.class);
        // Applying checks start city, end city, landline, car type and price in that order; each
        // toast appears once the fields before it are filled.
        expectToast(add, R.id.btn_application_ok, "请选择起始地");
        pickCity(add, R.id.tv_application_start_city, NINGBO);
        expectToast(add, R.id.btn_application_ok, "请选择目的地");
        fillLine(add, NINGBO, SHENZHEN);
        type(add, R.id.et_end_telephone_one, "");
        expectToast(add, R.id.btn_application_ok, "请输入固话");
        type(add, R.id.et_end_telephone_one, "0755-2222222");
        expectToast(add, R.id.btn_application_ok, "请选择车运信息");
        carType(add, R.id.tv_car_type_one, 1);
        expectToast(add, R.id.btn_application_ok, "请选输入价格");
        type(add, R.id.et_car_price_one, "3000");
        add.findViewById(R.id.iv_price_one).performClick();
        // Tapping the price row's add icon shows the second car row; the third appears the same
        // way.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_car_two).getVisibility());
        carType(add, R.id.tv_car_type_two, 0);
        type(add, R.id.et_car_price_two, "2000");
        add.findViewById(R.id.iv_price_two).performClick();
        carType(add, R.id.tv_car_type_three, 2);
        type(add, R.id.et_car_price_three, "6000");
        expectToast(add, R.id.btn_application_ok, "线路申请成功");
        // A successful application finishes the form, and the list reloads with the second line.
        assertTrue(add.isFinishing());
        waitFor(() -> count(l) == 2);
        Map<String, Object> second = server.where("lines", x -> me.equals(x.get("Uid"))).get(1);
        // Each car row is stored as a pair of car label and price, and the label keeps its
        // trailing space.
        assertEquals(Arrays.asList(Arrays.asList("9.6米车 ", "3000"), Arrays.asList("6.8米车 ", "2000"), Arrays.asList("12.5/17.5米 ", "6000")),
                second.get("onecar_detail"));

        // a third line, then no more
        lines.findViewById(R.id.ll_right_title).performClick();
        ApplicationNewLineActivity third = follow(lines, ApplicationNewLineActivity.class);
        fillLine(third, BEIJING, SHANGHAI);
        carType(third, R.id.tv_car_type_one, 0);
        type(third, R.id.et_car_price_one, "1800");
        expectToast(third, R.id.btn_application_ok, "线路申请成功");
        waitFor(() -> count(l) == 3);
        assertEquals("北京市⇀上海市", text(row(l, 2), R.id.tv_line_name));
        // With three lines the add button only toasts the limit and starts no screen.
        expectToast(lines, R.id.ll_right_title, "只能添加3条线路");
        assertNull(shadowOf(lines).peekNextStartedActivity());

        // the second line's details, then delete it: gone from my lines and from the lines tab
        String secondId = String.valueOf(second.get("Id"));
        ListView transport = list(tab(main, R.id.ll_transport, R.id.lv_transport_item), R.id.lv_transport_item);
        // The second line must show in the lines tab before it is deleted, so that its removal can
        // be seen there.
        waitFor(() -> hasLine(transport, secondId));
        // A row click opens the line's details from MyLineListActivity.
        l.performItemClick(row(l, 1), 1, 1);
        MyLineActivity detail = follow(lines, MyLineActivity.class);
        waitFor(() -> "宁波市".equals(text(detail.getWindow().getDecorView(), R.id.tv_line_start_city)));
        assertEquals("深圳市", text(detail.getWindow().getDecorView(), R.id.tv_line_end_city));
        assertEquals("F5专线物流", text(detail.getWindow().getDecorView(), R.id.tv_line_company_name));
        assertEquals(1, count(list(detail, R.id.lv_scrollview)));
        assertEquals(1, count(list(detail, R.id.lv_scrollview_end)));
        // The detail lists show one start contact, one end contact and the three car prices.
        assertEquals(3, count(list(detail, R.id.lv_scrollview_price)));
        detail.findViewById(R.id.ll_line_delete).performClick();
        // Toasts are cleared after the delete tap, so the wait below matches only the toast raised
        // by confirming.
        ShadowToast.reset();
        dialog().getWindow().getDecorView().findViewById(R.id.ok).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        // Deleting finishes the detail screen, then the line leaves the list, the lines table and
        // the lines tab.
        assertTrue(detail.isFinishing());
        waitFor(() -> count(l) == 2);
        assertNull(server.find("lines", "Id", secondId));
        waitFor(() -> !hasLine(transport, secondId));
    }
}
