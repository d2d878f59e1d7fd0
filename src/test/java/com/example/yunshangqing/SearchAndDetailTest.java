/*
 * Exercises the app's line and company search, the line and company detail screens, photo upload
 * and the shipper blacklist under Robolectric. Each test checks both what the screens show and the
 * rows that the backend `server` ends up holding. Every test first registers a fresh shipper or
 * logs in, which sets Config.u_id, then opens activities, taps views and uses inherited helpers to
 * wait for started intents, toasts and list contents. The private helpers below reduce list rows,
 * dialogs and popups to single calls, and tapInRow forces a layout first so that ListView has
 * child views to click. Server rows are read or written directly, so some tests arrange data
 * before opening a screen and others change it while a screen is open.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunshangqing.hz.activity.BlackListActivity;
import com.example.yunshangqing.hz.activity.CompanyInformationActivity;
import com.example.yunshangqing.hz.activity.HousePhotoActivity;
import com.example.yunshangqing.hz.activity.IdPhotoActivity;
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.activity.MainActivity;
import com.example.yunshangqing.hz.activity.RegisterActivity;
import com.example.yunshangqing.hz.activity.SearchActivity;
import com.example.yunshangqing.hz.activity.SearchCompanyResultActivity;
import com.example.yunshangqing.hz.activity.SearchCompanyResultTwoActivity;
import com.example.yunshangqing.hz.activity.SerachLineResultActivity;
import com.example.yunshangqing.hz.utils.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubs.backend.BackendServer;

/** Search lines and companies, line and company details, the blacklist. */
public class SearchAndDetailTest extends AppTestBase {

    /** Registers a new shipper through RegisterActivity and returns the MainActivity it opens. */
    private static MainActivity registerShipper() {
        // Uses a phone number from newPhone, so each call makes a distinct user; later code reads
        // Config.u_id as this new shipper's id.
        return open(registerShipper(newPhone(), "abc123"));
    }

    /** The search bar of the lines tab opens SearchActivity. */
    private static SearchActivity openSearch(MainActivity main) {
        // The lines tab may not have inflated its search bar yet, so the test waits until the view
        // exists before clicking; the click only queues an intent, which waitForStarted returns
        // and open then launches.
        waitFor(() -> main.findViewById(R.id.tv_transport_search) != null);
        main.findViewById(R.id.tv_transport_search).performClick();
        Intent i = waitForStarted(main);
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /**
     * Clicks the city field, then picks first a province row and then a city row, both by index,
     * in the same popup list; for example province 2 then city 0 gives the start city asserted in
     * the first test.
     */
    private static void pickCity(Activity a, int field, int province, int city) {
        a.findViewById(field).performClick();
        pickInPopup(R.id.lv_choice_city_item, province);
        pickInPopup(R.id.lv_choice_city_item, city);
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Rows of a list, footers left out. */
    private static int rows(ListView l) {
        // A list with no adapter counts as empty; otherwise footers such as the end-of-data row
        // are subtracted, so 20 entries plus one footer report 20.
        return l.getAdapter() == null ? 0 : l.getCount() - l.getFooterViewsCount();
    }

    private static View row(ListView l, int position) {
        // Builds a fresh view for the position from the adapter rather than reading the laid-out
        // child; this is enough to read texts, but it is not the view the list's click handling
        // sees, so taps go through tapInRow instead.
        return l.getAdapter().getView(position, null, l);
    }

    /** Taps the view `id` inside the shown row `position`. */
    private static void tapInRow(ListView l, int position, int id) {
        // A ListView only has child views after measure and layout, so it is given a fixed 480 by
        // 4000 pixel box, tall enough that rows further down also get children.
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible row, so the position is shifted by
        // getFirstVisiblePosition. An id of 0 taps the whole row and any other id taps a view
        // inside it; idling the main looper afterwards runs whatever the click posted.
        View r = l.getChildAt(position - l.getFirstVisiblePosition());
        (id == 0 ? r : r.findViewById(id)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tapDialog(int id) {
        // Clicks a view in the most recently shown dialog, such as the confirm button R.id.ok
        // after a favourite or blacklist tap.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static boolean shows(View v, String text) {
        // Searches depth-first for a visible TextView whose full text equals the given one; a view
        // that is not VISIBLE ends the search in its whole subtree, so text under a hidden parent
        // counts as not shown.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean visible(Activity a, int id) {
        // True only for VISIBLE; both INVISIBLE and GONE count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String started(Activity a) {
        // Returns only the class name of the next started activity, for checks that only need to
        // know which screen opened.
        return waitForStarted(a).getComponent().getClassName();
    }

    private static boolean follows(String uid, String key, String value) {
        // True when at least one follows row belongs to uid and has the given column, for example
        // l_id for a line or c_id for a company, equal to value.
        return !server.where("follows", f -> uid.equals(f.get("u_id")) && value.equals(f.get(key))).isEmpty();
    }

    @Test
    public void searchLinesByCitiesOpensTheLineAndKeepsTheSearch() {
        SearchActivity search = openSearch(registerShipper());
        View root = search.getWindow().getDecorView();
        // A fresh shipper has no search history, so the history heading first shows its
        // empty-state text.
        waitFor(() -> "无历史搜索".equals(text(root, R.id.tv_search)));

        pickCity(search, R.id.ll_line_start, 2, 0);
        assertEquals("杭州市", text(root, R.id.tv_start_city));
        search.findViewById(R.id.ll_line_button).performClick();
        // A search with only a start city is refused with a toast.
        assertEquals("请选择城市", latestToast());
        pickCity(search, R.id.ll_line_end, 4, 0);
        search.findViewById(R.id.ll_line_button).performClick();

        // The route matches one line in the server data, so the result list settles at exactly one
        // row, followed by the end-of-data footer checked below.
        SerachLineResultActivity result = open(waitForStarted(search));
        ListView lines = list(result, R.id.lv_result_item);
        waitFor(() -> rows(lines) == 1);
        assertEquals("杭州市", text(row(lines, 0), R.id.tv_transport_departure));
        assertEquals("广州市", text(row(lines, 0), R.id.tv_transport_end));
        assertEquals("杭州顺达物流有限公司", text(row(lines, 0), R.id.tv_transport_company));
        assertTrue(shows(result.getWindow().getDecorView(), "没有更多数据了"));
        tapInRow(lines, 0, 0);
        Intent line = waitForStarted(result);
        assertEquals(LineInformationActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("3", line.getStringExtra("Id"));

        ListView history = list(search, R.id.lv_line_item);
        // The adapter object is kept so that the wait below can tell a reload after returning from
        // the results apart from the list as it was before; a row count alone could match a stale
        // adapter.
        Object before = history.getAdapter();
        result.findViewById(R.id.ll_result_return).performClick();
        waitFor(() -> history.getAdapter() != before && rows(history) == 1 && visible(search, R.id.lv_line_item));
        assertEquals("最近搜索", text(root, R.id.tv_search));
        assertEquals("杭州市", text(row(history, 0), R.id.tv_record_start));
        assertEquals("广州市", text(row(history, 0), R.id.tv_record_end));
        // Picking a history row copies both cities back into the fields, and searching again sends
        // first_id and end_id for the two restored cities.
        history.performItemClick(row(history, 0), 0, 0);
        assertEquals("杭州市", text(root, R.id.tv_start_city));
        assertEquals("广州市", text(root, R.id.tv_end_city));
        search.findViewById(R.id.ll_line_button).performClick();
        Intent again = waitForStarted(search);
        assertEquals("330100", again.getStringExtra("first_id"));
        assertEquals("440100", again.getStringExtra("end_id"));
    }

    @Test
    public void searchWithoutMatchingLinesSaysSo() {
        login("13800000001", "123456");
        // Opens the result screen directly with route ids that match no line, so the empty view
        // appears and the list stays at zero rows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SerachLineResultActivity.class)
                .putExtra("first_id", "110100").putExtra("end_id", "310100").putExtra("u_id", Config.u_id);
        SerachLineResultActivity result = open(i);
        waitFor(() -> visible(result, R.id.ll_noShow));
        assertEquals(0, rows(list(result, R.id.lv_result_item)));

        // a line on the route comes out later: pulling down shows the list again
        java.util.Map<String, Object> later = server.insert("lines");
        later.putAll(server.find("lines", "Id", "3"));
        later.put("Id", server.newId());
        later.put("First_location", "110100");
        later.put("End_location", "310100");
        // Dragging the refresh view downwards, from 200 to 400, triggers a reload that now finds
        // the added line and shows the list again.
        drag(result.findViewById(R.id.refresh_view), 200, 400);
        waitFor(() -> rows(list(result, R.id.lv_result_item)) == 1);
        assertTrue(visible(result, R.id.lv_result_item));
    }

    private static SearchActivity companyTab(SearchActivity search) {
        // Switches to the company tab and idles the main looper, so that work posted by the click
        // has run before the caller continues.
        search.findViewById(R.id.ll_search_company).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return search;
    }

    private static void searchCompany(SearchActivity search, String name) {
        ((EditText) search.findViewById(R.id.et_company_name)).setText(name);
        search.findViewById(R.id.btn_search_company).performClick();
    }

    @Test
    public void searchCompaniesListsTheirLinesToFavouriteCallAndOpen() {
        SearchActivity search = companyTab(openSearch(registerShipper()));
        String me = Config.u_id;
        ListView history = list(search, R.id.lv_company_item);
        // For a fresh shipper the company history list is hidden rather than shown empty.
        waitFor(() -> history.getVisibility() == View.GONE);

        // The typed text is passed on as the name extra, and the results list the lines of the
        // matching company, here two rows.
        searchCompany(search, "顺达");
        Intent i = waitForStarted(search);
        assertEquals("顺达", i.getStringExtra("name"));
        SearchCompanyResultActivity result = open(i);
        ListView lines = list(result, R.id.lv_result_company_item);
        waitFor(() -> rows(lines) == 2);
        assertEquals("杭州顺达物流有限公司", text(row(lines, 0), R.id.tv_transport_company));

        // A call is refused until the line is a favourite; the line id is read from the adapter's
        // item so that the follows row can be checked afterwards.
        tapInRow(lines, 0, R.id.ll_transport_phone);
        assertEquals("只有收藏的专线才能拨打电话", latestToast());
        String lineId = String.valueOf(((com.example.yunshangqing.hz.info.TransportLineInfoTwo) lines.getAdapter().getItem(0)).getId());
        // Tapping the row's favourite area adds a follows row carrying this line's id.
        tapInRow(lines, 0, R.id.ll_transport_adaper_two);
        waitFor(() -> "收藏成功".equals(latestToast()) && history.getAdapter() != null); // the favourite reloads the history too
        assertTrue(follows(me, "l_id", lineId));
        tapInRow(lines, 0, R.id.ll_transport_phone);
        // Once the line is a favourite, the phone tap opens a confirm dialog that shows the
        // number, and its ok button starts an ACTION_CALL intent with a tel: URI.
        assertEquals("13800000002", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_call_phone));
        tapDialog(R.id.ok);
        Intent call = waitForStarted(result);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        // A tap on the row itself, id 0, opens the second line's detail.
        tapInRow(lines, 1, 0);
        Intent line = waitForStarted(result);
        assertEquals(LineInformationActivity.class.getName(), line.getComponent().getClassName());

        Object before = history.getAdapter();
        // The control that goes back to search reloads the company history, which now lists the
        // one name searched, and clears the name field; tapping the history row puts the name
        // back.
        result.findViewById(R.id.tv_result_company_search).performClick();
        waitFor(() -> history.getAdapter() != before && rows(history) == 1 && history.getVisibility() == View.VISIBLE);
        assertEquals("", text(search.getWindow().getDecorView(), R.id.et_company_name));
        history.performItemClick(row(history, 0), 0, 0);
        assertEquals("顺达", text(search.getWindow().getDecorView(), R.id.et_company_name));
    }

    @Test
    public void companyNameChecksAndNoMatch() {
        login("13800000001", "123456");
        SearchActivity search = companyTab(open(SearchActivity.class));
        // An empty name and a name judged too broad are both refused with toasts. The toasts are
        // reset between the two broad cases so the second assertion cannot pass on the first
        // toast, and a single character is also rejected as too broad.
        searchCompany(search, "");
        assertEquals("请输入公司名称", latestToast());
        searchCompany(search, "物流");
        assertEquals("您搜索的名称太广泛，请精确一些！", latestToast());
        org.robolectric.shadows.ShadowToast.reset();
        searchCompany(search, "杭");
        assertEquals("您搜索的名称太广泛，请精确一些！", latestToast());
        // None of the refused searches started a results screen.
        assertNull(shadowOf(search).peekNextStartedActivity());

        // A name that matches nothing still opens the results, which show their empty view; the
        // second result screen, opened directly with the same name, does the same.
        searchCompany(search, "不存在的公司名");
        SearchCompanyResultActivity result = open(waitForStarted(search));
        waitFor(() -> visible(result, R.id.ll_noShow));
        assertEquals(0, rows(list(result, R.id.lv_result_company_item)));

        SearchCompanyResultTwoActivity lines = open(new Intent(RuntimeEnvironment.getApplication(), SearchCompanyResultTwoActivity.class)
                .putExtra("name", "不存在的公司名").putExtra("u_id", Config.u_id));
        waitFor(() -> visible(lines, R.id.ll_noShow));

        // a search closed before its company history answers (here with a server message) drops the answer
        ActivityController<SearchActivity> closed = Robolectric.buildActivity(SearchActivity.class).setup();
        answering("AppLine-getCompanyHistory", c -> BackendServer.reply(0, "获取失败", null),
                () -> answeredAfter("AppLine-getCompanyHistory", () -> {
                    companyTab(closed.get());
                    closed.pause().stop().destroy();
                }));
    }

    @Test
    public void lineDetailShowsTheLineAndOpensTheCompany() {
        login("13800000001", "123456");
        // Detail data arrives asynchronously, so the test waits on the start city text before it
        // reads the other fields.
        LineInformationActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), LineInformationActivity.class).putExtra("Id", "3"));
        View root = detail.getWindow().getDecorView();
        waitFor(() -> "杭州市".equals(text(root, R.id.tv_line_start_city)));
        assertEquals("广州市", text(root, R.id.tv_line_end_city));
        assertEquals("杭州顺达物流有限公司", text(root, R.id.tv_line_company_name));
        assertTrue(visible(detail, R.id.iv_line_zheng));
        assertTrue(visible(detail, R.id.iv_line_jian));
        ListView start = list(detail, R.id.lv_scrollview);
        // Address rows carry a label numbered from 1 in front of the address, so the first start
        // row reads label, 1, colon, address.
        assertEquals("始发地址1:杭州市上城区物流园8号", text(row(start, 0), R.id.address_info));
        assertEquals("李经理", text(row(start, 0), R.id.tv_start_name));
        ListView end = list(detail, R.id.lv_scrollview_end);
        assertEquals("王师傅", text(row(end, 0), R.id.tv_end_name));
        assertEquals("13900000003", text(row(end, 0), R.id.tv_phone_end));
        ListView prices = list(detail, R.id.lv_scrollview_price);
        // The price list has two rows; the second carries a vehicle length and a price as separate
        // texts.
        assertEquals(2, rows(prices));
        assertEquals("13米", text(row(prices, 1), R.id.tv_price_car_type));
        assertEquals("5200元", text(row(prices, 1), R.id.tv_price_money));

        detail.findViewById(R.id.ll_company).performClick();
        Intent company = waitForStarted(detail);
        assertEquals(CompanyInformationActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("2", company.getStringExtra("company_id"));

        java.util.Map<String, Object> two = server.insert("lines");
        two.putAll(server.find("lines", "Id", "3"));
        two.put("Id", server.newId());
        // Each eid_detail entry lists address, contact name and phone in that order; with two
        // entries the end list gets two rows, and the second row's address label carries the
        // number 2.
        two.put("eid_detail", java.util.Arrays.asList(java.util.Arrays.asList("广州市白云区物流城A区12号", "王师傅", "13900000003"),
                java.util.Arrays.asList("广州市番禺区货运站5号", "赵师傅", "13900000005")));
        LineInformationActivity both = open(new Intent(RuntimeEnvironment.getApplication(), LineInformationActivity.class).putExtra("Id", String.valueOf(two.get("Id"))));
        ListView ends = list(both, R.id.lv_scrollview_end);
        waitFor(() -> ends.getAdapter() != null);
        assertEquals(2, rows(ends));
        assertEquals("收货地址2:广州市番禺区货运站5号", text(row(ends, 1), R.id.address_end_info));
        assertEquals("赵师傅", text(row(ends, 1), R.id.tv_end_name));
        assertEquals("13900000005", text(row(ends, 1), R.id.tv_phone_end));

        // An Id with no matching line makes the detail screen show a toast and finish itself.
        LineInformationActivity gone = open(new Intent(RuntimeEnvironment.getApplication(), LineInformationActivity.class).putExtra("Id", "999"));
        waitFor(gone::isFinishing);
        assertEquals("该专线不存在", latestToast());
    }

    @Test
    public void companyDetailShowsIntroCountsPhotosAndLines() {
        login("13800000001", "123456");
        CompanyInformationActivity company = open(new Intent(RuntimeEnvironment.getApplication(), CompanyInformationActivity.class)
                .putExtra("company_id", "2"));
        View root = company.getWindow().getDecorView();
        waitFor(() -> "杭州顺达物流有限公司".equals(text(root, R.id.tv_company_information_name)));
        assertTrue(text(root, R.id.tv_comment_introduce).startsWith("杭州顺达物流有限公司专营"));
        // The expected count is the number of searches rows for company 2 at the moment of the
        // check, so it follows whatever the server data holds.
        assertEquals(String.valueOf(server.where("searches", r -> "2".equals(r.get("c_id"))).size()), text(root, R.id.tv_collection_search_number));
        assertTrue(visible(company, R.id.iv_company_zhen));
        assertTrue(visible(company, R.id.iv_company_jian));
        ListView lines = list(company, R.id.lv_company_line);
        // The company's two lines are listed as start and end city joined by an arrow; clicking
        // the second row opens line "4".
        assertEquals(2, rows(lines));
        assertEquals("杭州市→广州市", text(row(lines, 0), R.id.tv_line_info_name));
        lines.performItemClick(row(lines, 1), 1, 1);
        Intent line = waitForStarted(company);
        assertEquals(LineInformationActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("4", line.getStringExtra("Id"));

        // This launch carries no photo extra, and the photo screen shows the image with ll_alls
        // hidden; the upload test below passes the extra and sees ll_alls visible.
        company.findViewById(R.id.iv_comment_photo_one).performClick();
        IdPhotoActivity idPhoto = open(waitForStarted(company));
        assertTrue(visible(idPhoto, R.id.iv_id_photo));
        assertFalse(visible(idPhoto, R.id.ll_alls));
        company.findViewById(R.id.iv_comment_photo_two).performClick();
        Intent house = waitForStarted(company);
        assertEquals(HousePhotoActivity.class.getName(), house.getComponent().getClassName());
        // The second photo opens the house photo screen, with the company's Other_pic path passed
        // on as Other_pic_r.
        assertEquals(server.find("users", "u_id", "2").get("Other_pic"), house.getStringExtra("Other_pic_r"));
    }

    private static byte[] jpeg() {
        // A small 40 by 30 ARGB bitmap compressed as JPEG at quality 90 gives real image bytes
        // that the upload screens can read and send.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void openUploadMenu(Activity photo) {
        // The right-hand title text opens the upload menu, which is a popup window shown once the
        // main looper has run.
        photo.findViewById(R.id.tv_right_name).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void unreviewedUserReplacesTheTwoPhotos() throws Exception {
        registerShipper();
        Map<String, Object> me = server.find("users", "u_id", Config.u_id);
        // A newly registered shipper has status "0", the state in which this test is still allowed
        // to replace both photos.
        assertEquals("0", Config.status);

        IdPhotoActivity id = open(new Intent(RuntimeEnvironment.getApplication(), IdPhotoActivity.class).putExtra("photo", "photo"));
        assertTrue(visible(id, R.id.ll_alls));
        openUploadMenu(id);
        // Choosing pick-photo starts a content picker for a result; a stream is registered for the
        // returned URI so that the activity can read the image bytes from it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pickPhoto).performClick();
        Intent pick = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        shadowOf(id).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // After the upload the screen shows a toast and finishes, and the user's Paper_pic then
        // holds a path under /Uploads/.
        waitFor(id::isFinishing);
        assertEquals("上传成功，等待审核", latestToast());
        assertTrue(String.valueOf(me.get("Paper_pic")).startsWith("/Uploads/"));

        HousePhotoActivity house = open(new Intent(RuntimeEnvironment.getApplication(), HousePhotoActivity.class).putExtra("photo", "photo"));
        openUploadMenu(house);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_takePhoto).performClick();
        Intent camera = shadowOf(house).getNextStartedActivityForResult().intent;
        // The camera result comes back with no data intent, so the picture is written beforehand
        // to my_camera/face_one.jpg under external storage, where the activity picks it up.
        File shot = new File(Environment.getExternalStorageDirectory() + "/my_camera/face_one.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(jpeg());
        }
        shadowOf(house).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(house::isFinishing);
        assertTrue(String.valueOf(me.get("Other_pic")).startsWith("/Uploads/"));

        // This login is an account whose photos are already reviewed, so opening its upload menu
        // only shows a refusal toast.
        login("13800000002", "123456");
        IdPhotoActivity reviewed = open(new Intent(RuntimeEnvironment.getApplication(), IdPhotoActivity.class).putExtra("photo", "photo"));
        openUploadMenu(reviewed);
        assertEquals("审核通过的会员是不能在修改了", latestToast());
    }

    private static BlackListActivity blacklistFromMeTab(MainActivity main) {
        // The me tab must be selected and the looper idled before its blacklist entry can be
        // clicked; the click is expected to start BlackListActivity.
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_my_black_list).performClick();
        Intent i = waitForStarted(main);
        assertEquals(BlackListActivity.class.getName(), i.getComponent().getClassName());
        return open(i);
    }

    /** Puts company cid on shipper uid's blacklist in the stand-in's state, as AppBlacklist-addBlackCompany stores it. */
    private static void blacklist(String uid, String cid) {
        // Addtime is stored in whole seconds, so the current milliseconds are divided by 1000.
        server.insert("blacklist", "u_id", uid, "c_id", cid, "Addtime", System.currentTimeMillis() / 1000);
    }

    /** Adds a reviewed line company to the stand-in's users and returns its u_id. */
    private static String lineCompany(int n) {
        String id = server.newId();
        // n goes into the nickname and the company name, so each of the twenty companies made in
        // the paging test differs.
        server.insert("users", "u_id", id, "u_phone", newPhone(), "pwd", "123456", "u_mark", "1", "u_nickname", "屏蔽专线" + n,
                "u_company", "屏蔽测试专线" + n + "有限公司", "u_avatar", "", "status", "1", "city", "330100",
                "u_truename", "郑经理", "u_address", "杭州市西湖区", "regtime", "2017-11-02 09:00:00");
        return id;
    }

    @Test
    public void blacklistRowsFavouriteCallOpenRemoveAndBlacklistAgain() {
        MainActivity main = registerShipper();
        String me = Config.u_id;
        // Blacklisting company 2 directly on the server makes the list open with one row whose
        // button offers removal.
        blacklist(me, "2");
        BlackListActivity black = blacklistFromMeTab(main);
        ListView companies = list(black, R.id.lv_black_list_item);
        waitFor(() -> rows(companies) == 1);
        assertEquals("杭州顺达物流有限公司", text(row(companies, 0), R.id.tv_search_company_name));
        assertEquals("取消黑名单", text(row(companies, 0), R.id.tv_search_company_blacklist));

        // As with lines, a call is refused until the company is a favourite; favouriting goes
        // through a confirm dialog and flips the row's label to the cancel text.
        tapInRow(companies, 0, R.id.ll_company_phone);
        assertEquals("只有收藏的公司才能拨打电话", latestToast());
        tapInRow(companies, 0, R.id.tv_search_company_colletion);
        tapDialog(R.id.ok);
        waitFor(() -> "收藏成功".equals(latestToast()));
        assertTrue(follows(me, "c_id", "2"));
        assertEquals("取消收藏", text(row(companies, 0), R.id.tv_search_company_colletion));
        tapInRow(companies, 0, R.id.ll_company_phone);
        tapDialog(R.id.ok);
        Intent call = waitForStarted(black);
        assertEquals("tel:13800000002", call.getDataString());
        // Removing the favourite also asks for confirmation and deletes the follows row again; a
        // tap on the row itself then opens the company detail.
        tapInRow(companies, 0, R.id.tv_search_company_colletion);
        tapDialog(R.id.ok);
        waitFor(() -> "取消收藏成功".equals(latestToast()));
        assertFalse(follows(me, "c_id", "2"));
        tapInRow(companies, 0, R.id.ll_black_all);
        Intent company = waitForStarted(black);
        assertEquals(CompanyInformationActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("2", company.getStringExtra("company_id"));

        // removed on another screen: this one's row is stale, its removal is refused and it can be blacklisted again
        BlackListActivity other = open(BlackListActivity.class);
        ListView otherRows = list(other, R.id.lv_black_list_item);
        waitFor(() -> rows(otherRows) == 1);
        tapInRow(otherRows, 0, R.id.tv_search_company_blacklist);
        tapDialog(R.id.ok);
        waitFor(() -> rows(otherRows) == 0);
        assertEquals("已移出黑名单", latestToast());
        assertTrue(server.where("blacklist", b -> me.equals(b.get("u_id"))).isEmpty());
        BlackListActivity empty = open(BlackListActivity.class);
        waitFor(() -> visible(empty, R.id.ll_noShow));
        assertFalse(visible(empty, R.id.refresh_view));

        // The first screen still shows the stale row, so its removal is refused with a
        // not-in-blacklist toast. The next tap on the same button, with no dialog confirmed, adds
        // the company back and leaves exactly one row, not a duplicate.
        tapInRow(companies, 0, R.id.tv_search_company_blacklist);
        tapDialog(R.id.ok);
        waitFor(() -> "该公司不在黑名单中".equals(latestToast()));
        tapInRow(companies, 0, R.id.tv_search_company_blacklist);
        waitFor(() -> "已加入黑名单".equals(latestToast()));
        assertEquals(1, server.where("blacklist", b -> me.equals(b.get("u_id")) && "2".equals(b.get("c_id"))).size());
    }

    @Test
    public void blacklistLoadsTheNextPageWhenPulledUp() {
        registerShipper();
        blacklist(Config.u_id, "2");
        // Company 2 plus twenty new companies makes 21 entries; the first load shows 20 rows,
        // which leaves one for the next page.
        for (int n = 1; n <= 20; n++) {
            blacklist(Config.u_id, lineCompany(n));
        }
        BlackListActivity black = open(BlackListActivity.class);
        ListView companies = list(black, R.id.lv_black_list_item);
        waitFor(() -> rows(companies) == 20);
        View pull = black.findViewById(R.id.refresh_view);
        // Selecting the last item scrolls the list to its bottom, so that the upward drag from 600
        // to 400 acts as a load-more pull rather than a refresh.
        Runnable pullUp = () -> {
            companies.setSelection(companies.getCount() - 1);
            drag(pull, 600, 400);
        };
        // a failed load says so and lets the same page be pulled again
        failing("AppBlacklist-getBlacklistList", () -> {
            // While the endpoint fails, the pull shows a network-failure toast, and the same page
            // can then be requested again.
            pullUp.run();
            waitFor(() -> "网络请求失败".equals(latestToast()));
        });
        // The second pull succeeds: the 20 rows plus the one remaining entry make 21, with rows()
        // leaving out the end-of-data footer that now shows.
        pullUp.run();
        waitFor(() -> rows(companies) == 21);
        assertTrue(shows(black.getWindow().getDecorView(), "没有更多数据了"));
    }
}
