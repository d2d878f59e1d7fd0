/*
 * Drives the shipper's home screen under Robolectric against the in-process test server, one test
 * per behaviour of its tabs. Each test first creates or saves an account, then calls home(), which
 * cold-starts through StartActivity into MainActivity so that the app logs in again. The test then
 * works the screen with clicks, list item taps and simulated touch drags. It checks visible views,
 * toasts, started intents and the rows left in the server's tables. Some helpers write rows
 * straight into the server, while others go through real screens such as RegisterActivity or
 * ExtensionActivity. Config's static fields, server.seed and the inquiry form's state outlast a
 * single test, so some tests reset or restore them before they finish.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yunshangqing.hz.activity.BlackListActivity;
import com.example.yunshangqing.hz.activity.FollowLineListActivity;
import com.example.yunshangqing.hz.activity.LineInformationActivity;
import com.example.yunshangqing.hz.activity.MainActivity;
import com.example.yunshangqing.hz.activity.MyApplicationActivity;
import com.example.yunshangqing.hz.activity.MyNewsActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoActivity;
import com.example.yunshangqing.hz.activity.MyReleaseInfoTwoActivity;
import com.example.yunshangqing.hz.activity.OkInquiryActivity;
import com.example.yunshangqing.hz.activity.RegisterActivity;
import com.example.yunshangqing.hz.activity.ReleaseOkTwoActivity;
import com.example.yunshangqing.hz.activity.SetUpActivity;
import com.example.yunshangqing.hz.activity.StartActivity;
import com.example.yunshangqing.hz.activity.UserInfoTwoActivity;
import com.example.yunshangqing.hz.info.TransportLineInfo;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.hz.utils.MyButtonDialog;
import com.example.yunshangqing.zx.activity.ExtensionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** The shipper's home and its five tabs. */
public class ShipperHomeTest extends AppTestBase {

    /** Registers a fresh shipper through RegisterActivity (which saves the account) and returns its phone. */
    private static String newShipper() {
        // Each call takes a new phone, so the shipper starts with no favourites, goods or posts of
        // its own.
        String phone = newPhone();
        registerShipper(phone, "abc123");
        return phone;
    }

    /** Cold start with the saved account: StartActivity's skip button, then MainActivity logs in again and shows tab 1. */
    private static MainActivity home() {
        // Runs before StartActivity is built, so the start screen reads Config only after it has
        // been reset from the saved account.
        Config.initInfor();
        StartActivity start = open(StartActivity.class);
        // The skip bar is hidden at first; clicking tv_jump before it becomes visible would not
        // lead on to MainActivity.
        waitFor(() -> start.findViewById(R.id.ll_jump).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.tv_jump).performClick();
        // waitForStarted hands back the intent that StartActivity fired, and open turns that
        // intent into the running MainActivity.
        MainActivity main = open(waitForStarted(start));
        // The transport list only gets an adapter once the first tab's lines have loaded, so
        // callers can read rows straight away.
        waitFor(() -> lines(main) != null && lines(main).getAdapter() != null);
        return main;
    }

    private static ListView lines(Activity main) {
        return (ListView) main.findViewById(R.id.lv_transport_item);
    }

    private static String uid(String phone) {
        // This assumes the user row exists; if find returns null, the get call throws.
        // String.valueOf makes the id comparable with Config.u_id whatever type the table stores.
        return String.valueOf(server.find("users", "u_phone", phone).get("u_id"));
    }

    private static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs the fragment switch posted by the click, so the new tab's
        // views can be found right after this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void homeLogsInAgainShowsTheDotsAndSwitchesTabs() {
        String phone = newShipper();
        MainActivity main = home();
        // The repeated login in home() has stored the new shipper's id in Config, not an earlier
        // test's id.
        assertEquals(uid(phone), Config.u_id);
        // four unread announcements for a new user; no posts of one's own, so no unread likes or comments
        waitFor(() -> main.findViewById(R.id.iv_my_yuandian_hz).getVisibility() == View.VISIBLE);
        // The other tab dot stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.iv_ysq_yuandian_hz).getVisibility());

        tab(main, R.id.ll_collection);
        assertNotNull(main.findViewById(R.id.lv_collection_item));
        tab(main, R.id.ll_operate);
        assertNotNull(main.findViewById(R.id.lv_operate_item));
        tab(main, R.id.ll_inquiry);
        assertNotNull(main.findViewById(R.id.ll_inquiry_start));
        tab(main, R.id.ll_my);
        // The "me" tab fills in the phone number asynchronously, so the test waits for it rather
        // than reading it once.
        waitFor(() -> phone.equals(text(main.getWindow().getDecorView(), R.id.tv_my_phone_number)));
        tab(main, R.id.ll_transport);
        // Coming back to the first tab shows the list again, and the "me" fragment's views are no
        // longer on screen.
        assertTrue(main.findViewById(R.id.lv_transport_item).isShown());
        assertFalse(main.findViewById(R.id.tv_my_phone_number).isShown());
    }

    @Test
    public void withoutNetworkAsksForSettingsAndBackTwiceLeaves() {
        // A fixed saved account is enough here because no request can reach the server while
        // offline.
        saveAccount("13800000001", "123456", "0");
        offline(() -> {
            MainActivity main = home();
            // Picks the no-network dialog from every dialog shown so far; get throws if none is
            // showing, which fails the test.
            android.app.Dialog asks = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyButtonDialog && d.isShowing()).findFirst().get();
            assertTrue(hasText(asks.getWindow().getDecorView(), "没有网络，是否进行设置?"));
            asks.findViewById(R.id.btn_dialog_confirm).performClick();
            // Confirming the dialog starts the system wireless settings screen.
            assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, waitForStarted(main).getAction());

            // The first back press only warns with a toast; the activity must still be running
            // after it.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出运商情", latestToast());
            assertFalse(main.isFinishing());
            // A second press right after the first one finishes the activity.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(main.isFinishing());
        });
    }

    @Test
    public void aFailedRedDotRequestIsNotSentAgainAndAgain() {
        newShipper();
        // failing makes every isNewMessage request fail for the length of the block and returns
        // how many such requests arrived. The count stays bounded only if the home screen does not
        // retry in a loop.
        int calls = failing("AppMessage-isNewMessage", () -> {
            home();
            idleFor(1000);
        });
        assertTrue("sent " + calls + " times", calls < 10); // homes left open by earlier tests may each ask once
    }

    /** A reviewed line company with 22 lines 武汉→宜昌 (more than a page of lines with the seed's); returns its phone. */
    private static String lineCompanyWithLines() {
        // The company is written straight into the users table with status "1", so it counts as
        // reviewed without going through any screen.
        String id = server.newId();
        String phone = newPhone();
        server.insert("users", "u_id", id, "u_phone", phone, "pwd", "123456", "u_mark", "1", "u_nickname", "通达物流",
                "u_company", "武汉通达物流有限公司", "u_avatar", "", "status", "1", "city", "420100",
                "u_truename", "陈经理", "u_address", "武汉市江岸区物流港3号", "regtime", "2017-10-05 09:00:00");
        // Twenty-two lines with the same start and end, so together with the seeded lines they
        // fill more than one page of 20.
        for (int n = 1; n <= 22; n++) {
            // Each end phone differs: n = 1 gives "13900000010" and n = 22 gives "13900000031".
            // The one-car price runs from 1500 for n = 1 up to 1710 for n = 22.
            server.insert("lines", "Id", server.newId(), "Uid", id, "First_location", "420100", "End_location", "420500",
                    "S_place_name", "武汉市", "E_place_name", "宜昌市", "First_people", "陈经理", "First_phone", phone,
                    "End_people", "周师傅", "End_phone", "139000000" + (9 + n),
                    "fid_detail", java.util.Collections.singletonList(java.util.Arrays.asList("武汉市江岸区物流港3号", "陈经理", phone)),
                    "eid_detail", java.util.Collections.singletonList(java.util.Arrays.asList("宜昌市西陵区货运站" + n + "号", "周师傅", "139000000" + (9 + n))),
                    "onecar_detail", java.util.Collections.singletonList(java.util.Arrays.asList("9.6米", "" + (1490 + 10 * n))),
                    "Iszhen", 0, "Istui", "0", "Isjian", "0", "Hit", "0", "Sort", "0", "Addtime", "2017-10-06 10:00:00");
        }
        return phone;
    }

    /** A new line company with many lines books a free home-page slot for one of them through ExtensionActivity. */
    private static String promoteALineOfANewCompany() {
        String phone = lineCompanyWithLines();
        login(phone, "123456");
        // Gives the company enough coins that the slot purchase cannot be refused for lack of
        // funds.
        server.insert("coins", "u_id", uid(phone), "Yunbi", 100000);
        ExtensionActivity ext = open(ExtensionActivity.class);
        ext.findViewById(R.id.ll_choice_line).performClick();
        // Chooses the company's first line in the popup of its own lines.
        pickInPopup(R.id.lv_my_line_item, 0);
        ListView slots = (ListView) ext.findViewById(R.id.lv_extension_item);
        // The slot list always shows 8 home-page positions.
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 8);
        // Counts down from slot 8 to the highest Location with no indexads row, because earlier
        // tests may already hold some slots. For example, if slots 8 and 7 are taken, free becomes
        // 6.
        int free = 8;
        while (server.find("indexads", "Location", "" + free) != null) {
            free--;
        }
        // Slot Location n sits at list position n - 1, so free slot 6 is tapped at position 5.
        slots.performItemClick(null, free - 1, free - 1);
        // The first city in the popup, then the confirm button of the purchase dialog.
        pickInPopup(R.id.lv_choice_city_item, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> "推广购买成功".equals(latestToast()));
        // Returns the booked line's id as a string, which tests compare with TransportLineInfo
        // ids.
        return String.valueOf(server.find("indexads", "Location", "" + free).get("l_id"));
    }

    /**
     * The adapter's items are TransportLineInfo objects; a row position past the adapter's count
     * throws.
     */
    private static TransportLineInfo line(ListView list, int pos) {
        return (TransportLineInfo) list.getAdapter().getItem(pos);
    }

    /** Drags the list's pull-to-refresh layout down (dy > 0, refresh) or up (dy < 0, next page) and lets go. */
    private static void pull(ListView list, float dy) {
        // A pull up only loads more when the list's last row is in view, and a pull down only
        // refreshes at the top, so the list is scrolled first.
        if (dy < 0) {
            list.setSelection(list.getCount() - 1);
        } else {
            list.setSelection(0);
        }
        // Lets the selection settle before the drag starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The pull-to-refresh layout is taken to be the list's direct parent.
        View layout = (View) list.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        // A press at y = 300 that moves by dy and is released 100 ms later. For example, dy = -200
        // releases at y = 100.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void linesTabPutsPromotedLinesFirstAndLoadsPagesOf20() {
        // A new company books the slot, but the list is then viewed as the seeded shipper account.
        String promoted = promoteALineOfANewCompany();
        saveAccount("13800000001", "123456", "0");
        MainActivity main = home();
        ListView list = lines(main);
        waitFor(() -> list.getCount() > 0);
        int ads = 0;
        // Promoted lines come first and have Istui equal to 1, so ads ends up as the number of
        // promoted rows at the top.
        while (line(list, ads).getIstui() == 1) {
            ads++;
        }
        assertTrue(ads >= 1);
        int mine = 0;
        // Searches only among the promoted rows for the line booked above.
        while (mine < ads && !promoted.equals("" + line(list, mine).getId())) {
            mine++;
        }
        assertTrue(mine < ads);
        // Builds a fresh row view so the check sees how the adapter renders that position now.
        View row = list.getAdapter().getView(mine, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_transport_extension).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_transport_promotion).getVisibility());
        assertEquals("武汉市", text(row, R.id.tv_transport_departure));
        assertEquals("武汉通达物流有限公司", text(row, R.id.tv_transport_company));
        // The first page is the promoted rows plus 20 ordinary lines. For example, with 2 promoted
        // lines the list holds 22 rows.
        int firstPage = ads + 20;
        assertEquals(firstPage, list.getCount());
        // The promoted line is not repeated among the ordinary rows.
        for (int i = ads; i < list.getCount(); i++) {
            assertFalse(promoted.equals("" + line(list, i).getId()));
        }
        // The first ordinary row shows no promotion badge.
        assertEquals(View.GONE, list.getAdapter().getView(ads, null, list).findViewById(R.id.iv_transport_promotion).getVisibility());

        // Pulling up appends the next page; pulling down afterwards refreshes back to the first
        // page only.
        pull(list, -200);
        waitFor(() -> list.getCount() > firstPage);
        pull(list, 200);
        waitFor(() -> list.getCount() == firstPage);

        // Tapping the first ordinary row opens its detail page, with the line id passed as a
        // string extra.
        list.performItemClick(list.getAdapter().getView(ads, null, list), ads, ads);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LineInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("" + line(list, ads).getId(), detail.getStringExtra("Id"));

        // a line name joined by → (the server's other form) shows its two cities as well
        BackendServer.Action real = server.action("AppLine-getLineList");
        // A copy of ads, because the lambdas below need a variable that is never reassigned.
        int firstLine = ads;
        // Wraps the server's real list action for the length of the block and rewrites every row's
        // Name, replacing the '⇀' separator with '→'.
        answering("AppLine-getLineList", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) real.run(c);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> rows = (List<Map<String, Object>>) ((Map<String, Object>) reply.get("data")).get("list");
            rows.forEach(r -> r.put("Name", String.valueOf(r.get("Name")).replace('⇀', '→')));
            return reply;
        }, () -> {
            pull(list, 200);
            // Waits until the refreshed page holds the rewritten names, not just until the count
            // matches.
            waitFor(() -> list.getCount() == firstPage && line(list, firstLine).getName().contains("→"));
        });
        String name = line(list, firstLine).getName();
        View arrowRow = list.getAdapter().getView(firstLine, null, list);
        // The departure is the part of the name before the first arrow, and the end is the part
        // after it.
        assertEquals(name.substring(0, name.indexOf('→')), text(arrowRow, R.id.tv_transport_departure));
        assertEquals(name.substring(name.indexOf('→') + 1), text(arrowRow, R.id.tv_transport_end));
    }

    @Test
    public void favouriteThenCallThenUnfavouriteALine() {
        String phone = newShipper();
        MainActivity main = home();
        ListView list = lines(main);
        waitFor(() -> list.getCount() > 0);
        int pos = 0;
        // Scans for the seeded line with id 3; this assumes the line is among the loaded rows.
        while (line(list, pos).getId() != 3) {
            pos++;
        }
        View row = list.getAdapter().getView(pos, null, list);
        row.findViewById(R.id.ll_transport_phone).performClick();
        // Calling is refused for a line that is not a favourite.
        assertEquals("只有收藏的专线才能拨打电话", latestToast());

        // This one control toggles the favourite on and off.
        row.findViewById(R.id.ll_transport_adaper_two).performClick();
        waitFor(() -> "收藏成功".equals(latestToast()));
        assertNotNull(server.find("follows", "u_id", uid(phone)));
        // The earlier row view does not reflect the change, so it is built again from the adapter.
        row = list.getAdapter().getView(pos, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_transport_no_collection).getVisibility());
        row.findViewById(R.id.ll_transport_phone).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog shows the line's phone, and confirming it starts an ACTION_CALL intent
        // to a tel: URI.
        assertEquals("13800000002", text(call.getWindow().getDecorView(), R.id.tv_call_phone));
        call.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // The old row view's listener still toggles the same line, so this removes the favourite
        // row from the server again.
        row.findViewById(R.id.ll_transport_adaper_two).performClick();
        waitFor(() -> "取消收藏成功".equals(latestToast()));
        assertNull(server.find("follows", "u_id", uid(phone)));
        // Once the favourite is removed, the call is refused again.
        list.getAdapter().getView(pos, null, list).findViewById(R.id.ll_transport_phone).performClick();
        assertEquals("只有收藏的专线才能拨打电话", latestToast());
    }

    @Test
    public void linesTabHidesTheAdAfterItsTimeAndChecksTheVersion() {
        // The seed's version is kept and put back in finally, so later tests do not see an update
        // offer.
        Object version = server.seed.get("version");
        server.seed.put("version", "29"); // a newer release is out
        try {
            saveAccount("13800000001", "123456", "0");
            // Cleared first so that the wait below can only succeed once the home screen sets the
            // value.
            Config.commnentNumber = 0;
            MainActivity main = home();
            waitFor(() -> Config.commnentNumber == 100);
            waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                    && hasText(d.getWindow().getDecorView(), "发现新版本")));
            // The banner is visible at first and is expected to hide by itself after a while.
            assertEquals(View.VISIBLE, main.findViewById(R.id.ll_view_show).getVisibility());
            waitFor(() -> main.findViewById(R.id.ll_view_show).getVisibility() == View.GONE);
        } finally {
            server.seed.put("version", version);
        }
    }

    /** The view of the tab's fragment that holds the view with that id. */
    private static View fragmentRoot(Activity main, int id) {
        View v = main.findViewById(id);
        // Climbs parents until the next parent is fl_text, the tab container, and returns that
        // child. The id must lie inside fl_text; otherwise the walk runs past the root and fails.
        while (((View) v.getParent()).getId() != R.id.fl_text) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Intent callFromDialog(Activity main, String phone) {
        // Expects the newest dialog to be the call dialog opened just before.
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(phone, text(call.getWindow().getDecorView(), R.id.tv_call_phone));
        call.findViewById(R.id.ok).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void favouritesTabIsEmptyThenListsTheFavouriteThatOpensAndCalls() {
        newShipper();
        MainActivity main = home();
        tab(main, R.id.ll_collection);
        // Searching inside the favourites fragment keeps the lookups from matching views of other
        // tabs.
        View favourites = fragmentRoot(main, R.id.lv_collection_item);
        // A new shipper has no favourites, so the empty view shows and the list's refresh layout
        // is hidden.
        waitFor(() -> favourites.findViewById(R.id.ll_noShow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, favourites.findViewById(R.id.refresh_view).getVisibility());

        tab(main, R.id.ll_transport);
        ListView list = lines(main);
        waitFor(() -> list.getCount() > 0);
        int pos = 0;
        while (line(list, pos).getId() != 4) {
            pos++;
        }
        list.getAdapter().getView(pos, null, list).findViewById(R.id.ll_transport_adaper_two).performClick();
        waitFor(() -> "收藏成功".equals(latestToast()));

        // Coming back to the tab reloads it and lists the single favourite.
        tab(main, R.id.ll_collection);
        ListView favs = (ListView) favourites.findViewById(R.id.lv_collection_item);
        waitFor(() -> favs.getAdapter() != null && favs.getCount() == 1);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.refresh_view).getVisibility());
        View row = favs.getAdapter().getView(0, null, favs);
        assertEquals("杭州市", text(row, R.id.tv_colletion_departure));
        assertEquals("北京市", text(row, R.id.tv_collection_end));
        assertEquals("杭州顺达物流有限公司", text(row, R.id.tv_collection_company));
        // The row's body opens the line's detail page, while its phone control opens the call
        // dialog.
        row.findViewById(R.id.ll_all).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LineInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("Id"));
        row.findViewById(R.id.ll_transport_phone).performClick();
        assertEquals("tel:13800000002", callFromDialog(main, "13800000002").getDataString());
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Picks province then city of the form's start (or end) city. */
    private static void pickCity(Activity main, int labelId, int province, int city) {
        // The label opens the city popup; the first pick is a province index and the second a city
        // index within that province.
        main.findViewById(labelId).performClick();
        pickInPopup(R.id.lv_choice_city_item, province);
        pickInPopup(R.id.lv_choice_city_item, city);
    }

    private static MainActivity inquiryTab() {
        MainActivity main = home();
        tab(main, R.id.ll_inquiry);
        return main;
    }

    /** A picture file chosen in the gallery, as the system's picker hands it back. */
    private static Intent galleryPick(String name) {
        // A small 40 x 30 PNG is registered as the content behind the URI, so the app can decode
        // whatever it reads from the picked image.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        // The name becomes the last path segment, so each image view gets its own URI.
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new java.io.ByteArrayInputStream(out.toByteArray()));
        return new Intent().setData(uri);
    }

    /** Taps "from the gallery" in the newest photo popup and answers the picker with a picture. */
    private static void pickPhoto(Activity main, int imageId) {
        main.findViewById(imageId).performClick();
        android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.tv_pickPhoto).performClick();
        // The gallery request is taken as a for-result start. The plain started-activity queue is
        // drained as well, so a later getNextStartedActivity does not return the picker.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers the request as if the user chose the picture, then idles the looper so the
        // result is handled.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, galleryPick("" + imageId));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void quoteWithAPhotoThenContinueGivesACleanForm() {
        String phone = newShipper();
        MainActivity main = inquiryTab();
        // Province 2, city 0 for the start and province 4, city 0 for the end.
        pickCity(main, R.id.ll_inquiry_start, 2, 0);
        pickCity(main, R.id.ll_inquiry_end, 4, 0);
        assertEquals("杭州市", text(main.getWindow().getDecorView(), R.id.tv_inquiry_start_city));
        type(main, R.id.et_inquiry_name, "服装");
        type(main, R.id.et_inquiry_weight, "2");
        type(main, R.id.et_inquiry_remarks, "轻拿轻放");
        pickPhoto(main, R.id.iv_inquiry_photo_one);
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.iv_inquiry_photo_one)).getDrawable());
        // Filling the first photo slot reveals the second one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_inquiry_photo_two).getVisibility());
        // This button sends a quote and leads to OkInquiryActivity; the goods row it stores has
        // Isrelease "0".
        main.findViewById(R.id.ll_inquiry_no_phone).performClick();
        Intent ok = waitForStarted(main);
        assertEquals(OkInquiryActivity.class.getName(), ok.getComponent().getClassName());
        java.util.Map<String, Object> goods = server.find("goods", "u_id", uid(phone));
        assertEquals("0", goods.get("Isrelease"));
        assertEquals("330100", goods.get("First_location"));
        assertEquals("440100", goods.get("End_location"));
        // The stored content joins the goods name with the weight and its unit.
        assertEquals("服装 2吨", goods.get("new_content"));
        assertEquals("轻拿轻放", goods.get("Intro"));
        // The photo was uploaded, and the row keeps the server's upload path.
        assertTrue(String.valueOf(goods.get("Pic1")).startsWith("/Uploads/"));

        Activity done = open(ok);
        // "Continue" closes the confirmation page and clears the form on the home screen.
        done.findViewById(R.id.iv_continue_inquiry).performClick();
        assertTrue(done.isFinishing());
        assertEquals("请选择起始地", text(main.getWindow().getDecorView(), R.id.tv_inquiry_start_city));
        assertEquals("", text(main.getWindow().getDecorView(), R.id.et_inquiry_name));
        // After the reset, the first photo slot holds a drawable with no bitmap, and the second
        // slot is hidden again.
        assertNull(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) main.findViewById(R.id.iv_inquiry_photo_one))
                .getDrawable()).getBitmap());
        assertEquals(View.GONE, main.findViewById(R.id.iv_inquiry_photo_two).getVisibility());
        main.findViewById(R.id.ll_inquiry_no_phone).performClick();
        // Submitting the cleared form fails its first check, the start city.
        assertEquals("请选择起始地", latestToast());
    }

    @Test
    public void releaseGoodsThenViewThemInTheList() {
        String phone = newShipper();
        MainActivity main = inquiryTab();
        pickCity(main, R.id.ll_inquiry_start, 2, 0);
        pickCity(main, R.id.ll_inquiry_end, 4, 0);
        type(main, R.id.et_inquiry_name, "家具");
        type(main, R.id.et_inquiry_number, "12");
        // Picks the box unit, which shows up later in the release list's content.
        main.findViewById(R.id.ll_inquiry_box).performClick();
        // This button publishes the goods instead, storing Isrelease "1" and leading to
        // ReleaseOkTwoActivity.
        main.findViewById(R.id.ll_inquiry_phone_number).performClick();
        Intent ok = waitForStarted(main);
        assertEquals(ReleaseOkTwoActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals("1", server.find("goods", "u_id", uid(phone)).get("Isrelease"));

        Activity done = open(ok);
        done.findViewById(R.id.iv_look_release).performClick();
        Intent look = shadowOf(done).getNextStartedActivity();
        assertEquals(MyReleaseInfoTwoActivity.class.getName(), look.getComponent().getClassName());
        Activity mine = open(look);
        ListView list = (ListView) mine.findViewById(R.id.lv_my_release_info);
        waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        // The release list joins the two cities with an arrow and shows the name with the number
        // and unit.
        assertEquals("杭州市→广州市", text(row, R.id.tv_release_city));
        assertEquals("家具 12箱", text(row, R.id.tv_release_content));
        // back from the list gives a clean form as well
        mine.findViewById(R.id.ll_title_go_back).performClick();
        assertEquals("请选择目的地", text(main.getWindow().getDecorView(), R.id.tv_inquiry_end_city));
    }

    @Test
    public void formChecksTheCitiesTheNameTheAmountsAndTheUnit() {
        saveAccount("13800000001", "123456", "0");
        MainActivity main = inquiryTab();
        // The goods count is taken first, so the check at the end can prove that no rejected
        // submission stored a row.
        int goods = server.table("goods").size();
        // The checks run in a fixed order: start city, end city, name, then amount. Each tap
        // reports only the first field that is missing.
        main.findViewById(R.id.ll_inquiry_phone_number).performClick();
        assertEquals("请选择起始地", latestToast());
        pickCity(main, R.id.ll_inquiry_start, 2, 0);
        main.findViewById(R.id.ll_inquiry_phone_number).performClick();
        assertEquals("请选择目的地", latestToast());
        pickCity(main, R.id.ll_inquiry_end, 4, 0);
        main.findViewById(R.id.ll_inquiry_no_phone).performClick();
        assertEquals("请输入货物名称", latestToast());
        type(main, R.id.et_inquiry_name, "服装");
        main.findViewById(R.id.ll_inquiry_no_phone).performClick();
        assertEquals("请输入货物数据", latestToast());
        // A unit cannot be chosen before a number is entered, and its selected mark stays hidden.
        main.findViewById(R.id.ll_inquiry_platform).performClick();
        assertEquals("请先输入数量", latestToast());
        assertEquals(View.GONE, main.findViewById(R.id.iv_platform_selected).getVisibility());
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
        assertEquals(goods, server.table("goods").size());
        // Finishing a confirmation page resets the form state, which lasts beyond this test.
        OkInquiryActivity leave = open(OkInquiryActivity.class);
        leave.findViewById(R.id.iv_continue_inquiry).performClick(); // leaves a clean form for the next test
    }

    private static android.graphics.drawable.Drawable avatar(Activity main) {
        return ((android.widget.ImageView) main.findViewById(R.id.iv_my_photo)).getDrawable();
    }

    @Test
    public void meTabShowsTheProfileTakesANewAvatarAndOpensEachRow() {
        String phone = newShipper();
        MainActivity main = home();
        tab(main, R.id.ll_my);
        View me = main.getWindow().getDecorView();
        waitFor(() -> phone.equals(text(me, R.id.tv_my_phone_number)));
        // A new shipper has no contact or company yet, so both rows show their empty wording.
        assertEquals("联系人：未填写联系人", text(me, R.id.tv_my_contacts));
        assertEquals("公司：未填写公司名", text(me, R.id.tv_my_company));
        waitFor(() -> main.findViewById(R.id.iv_news_yuandian).getVisibility() == View.VISIBLE);

        // Picking a photo uploads it as the avatar and saves the upload path on the user row.
        pickPhoto(main, R.id.iv_my_photo);
        waitFor(() -> "头像修改成功".equals(latestToast()));
        String face = String.valueOf(server.find("users", "u_phone", phone).get("u_avatar"));
        assertTrue(face.startsWith("/Uploads/"));
        // the next load of the profile shows the picture the stand-in now serves for the user
        MainActivity again = home();
        tab(again, R.id.ll_my);
        // Waits until the avatar is a bitmap that did not come from the default my_photo resource.
        waitFor(() -> avatar(again) instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(avatar(again)).getCreatedFromResId() != R.mipmap.my_photo);

        // The two arrays are parallel: tapping rows[i] must start pages[i]. All 9 rows are
        // checked, and the last three rows all open UserInfoTwoActivity.
        int[] rows = {R.id.ll_my_release, R.id.ll_my_follow_line, R.id.ll_my_black_list, R.id.ll_my_news, R.id.ll_set_up,
                R.id.ll_my_application, R.id.ll_my_contacts, R.id.ll_my_company, R.id.ll_my_address};
        Class<?>[] pages = {MyReleaseInfoActivity.class, FollowLineListActivity.class, BlackListActivity.class, MyNewsActivity.class,
                SetUpActivity.class, MyApplicationActivity.class, UserInfoTwoActivity.class, UserInfoTwoActivity.class, UserInfoTwoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals s; text that only partly matches
     * does not count.
     */
    private static boolean hasText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
