/*
 * Drives the business-circle screens through Robolectric against the BackendServer that
 * AppTestBase starts, and checks both what the screens show and what the server's tables hold.
 * post() sends a paid release straight to the server over HTTP to create a post. Each test then
 * logs in through LoginActivity, opens a home and taps its way to a feed or circle. row, id,
 * discuss and zanText read single rows and the like/comment popup. Posts and likes from earlier
 * tests stay in the shared server, so tests find their own data by Id or by unique content. Every
 * wait idles the main looper, because replies are handled there.
 */
package com.example.yunshangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yunshangqing.hz.activity.AddNewLineActivity;
import com.example.yunshangqing.hz.activity.SearchCompanyResultTwoActivity;
import com.example.yunshangqing.hz.imageview.ImagePagerOneActivity;
import com.example.yunshangqing.hz.info.OperateInfo;
import com.example.yunshangqing.hz.refresh.PullToRefreshLayout;
import com.example.yunshangqing.hz.utils.Config;
import com.example.yunshangqing.zx.activity.OperateActivity;
import com.example.yunshangqing.zx.activity.YsqInformationActivity;
import com.example.yunshangqing.zx.activity.YsqNewListActivity;
import com.example.yunshangqing.zx.info.YsqInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** The business circle, the shipper's feed tab and the line company's circle with its notices. */
public class BusinessCircleTest extends AppTestBase {

    /**
     * Title the screens show for posts by account 2; assertions also look for it among likers'
     * names and as the prefix of that account's comments.
     */
    private static final String COMPANY = "杭州顺达物流有限公司";
    /**
     * Counter added to each post's content; together with nanoTime it keeps two posts made in
     * quick succession distinct.
     */
    private static int seq;

    // ---- setup helpers ----

    /** Gives the account coins (only a paid recharge would; none can be paid here) and makes the paid release
     *  PayReleaseActivity sends (AppPay-zdyDayPay, or the strength one when strength), returning the post's Id. */
    private static String post(String uid, boolean strength) {
        // Tops the account up by 1000 coins so the paid release cannot fail for lack of balance: a
        // missing row is inserted, otherwise its Yunbi is raised.
        Map<String, Object> coins = server.find("coins", "u_id", uid);
        if (coins == null) {
            server.insert("coins", "u_id", uid, "Yunbi", 1000);
        } else {
            coins.put("Yunbi", (Integer) coins.get("Yunbi") + 1000);
        }
        // Unique content lets the where() below pick out exactly this post from all those left by
        // earlier tests.
        String content = "商圈测试" + System.nanoTime() + "-" + (seq++);
        // Strength posts add the extra profile fields and send Ty=25; daily posts send Ty=1.
        // Content is URL-encoded because it is Chinese text.
        String form = "u_id=" + uid + "&First_location=330100&End_location=440100&T_money=5&Content=" + enc(content)
                + (strength ? "&Ty=25&Year=8&Car=10&House=2000&Month_car=30&Intro=" + enc(content) : "&Ty=1");
        try {
            // Config.url is the same base the app calls, so the post lands on the server the
            // screens read from.
            HttpURLConnection http = (HttpURLConnection) new URL(Config.url + (strength ? "AppPay-strengthDayPay" : "AppPay-zdyDayPay")).openConnection();
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // A non-200 reply fails here, not later as a post that cannot be found; the reply body
            // is closed without being read.
            assertEquals(200, http.getResponseCode());
            http.getInputStream().close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Exactly one match proves the pay call created one post; its Id is returned as text
        // because tests compare Ids as strings.
        List<Map<String, Object>> mine = server.where("posts", p -> uid.equals(p.get("Uid")) && String.valueOf(p.get("Content")).contains(content));
        assertEquals(1, mine.size());
        return String.valueOf(mine.get(0).get("Id"));
    }

    private static String enc(String s) {
        // URL-encodes as UTF-8 and wraps the checked exception so callers can stay unchecked.
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String content(String id) {
        // Reads the post's Content from the server, so assertions compare the screen with what was
        // stored.
        return String.valueOf(server.find("posts", "Id", id).get("Content"));
    }

    /** Opens the home the intent names and waits until its own login reply has shown tab 1. */
    private static Activity home(Intent intent) {
        // open() only waits for tab 1's search view; this also waits until the fl_text container
        // has a child, meaning the tab's content is in place.
        Activity main = open(intent);
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.fl_text)).getChildCount() > 0);
        return main;
    }

    /** Logs in as the shipper and opens tab 3 of MainActivity, the feed; returns its list once it shows rows. */
    private static ListView shipperFeed() {
        // Account 13800000001 is u_id 1, the shipper; likes and comments it makes are checked
        // against u_id "1" on the server.
        Activity main = home(login("13800000001", "123456"));
        main.findViewById(R.id.ll_operate).performClick();
        // The feed arrives asynchronously, so wait until the list has an adapter and at least one
        // laid-out child before returning it.
        waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.lv_operate_item);
            return list != null && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return (ListView) main.findViewById(R.id.lv_operate_item);
    }

    /** The shown row of the list at that position (idling until it is laid out). */
    private static View row(ListView list, int position) {
        waitFor(() -> {
            // Turns an adapter position into a child index: position 1 with first visible position
            // 0 is child 1. Waiting covers a row that is not laid out yet.
            int i = position - list.getFirstVisiblePosition();
            return i >= 0 && i < list.getChildCount();
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The post Id of the feed's row at that position. */
    private static String id(ListView list, int position) {
        // Reads the Id from the adapter's OperateInfo rather than the view, so it also works for
        // rows that are off screen.
        return String.valueOf(((OperateInfo) list.getAdapter().getItem(position)).getId());
    }

    /** Taps the row's "discuss" button and returns the like / comment popup it shows. */
    private static PopupWindow discuss(View row) {
        // The popup shown before the tap is kept so the assert can prove that the tap opened a
        // new, showing window.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row.findViewById(R.id.rl_operate_discuss).performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w != before && w.isShowing());
        return w;
    }

    private static String zanText(PopupWindow w) {
        return ((TextView) w.getContentView().findViewById(R.id.tv_zan)).getText().toString();
    }

    /** A drag of dy pixels over the pull-to-refresh layout: down, move, up. */
    private static void drag(PullToRefreshLayout lay, float dy) {
        // A positive dy pulls down and refreshes; a negative one pulls up and loads more. There
        // are two moves, halfway and then all the way, so the layout sees gradual movement before
        // the release.
        long t = SystemClock.uptimeMillis();
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** The texts of a layout's child TextViews (likers' names, comment lines). */
    private static String texts(ViewGroup group) {
        // Each child TextView adds its text and a newline and other children are skipped; one
        // comment gives "张三：什么时候发车？\n".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                b.append(((TextView) group.getChildAt(i)).getText()).append('\n');
            }
        }
        return b.toString();
    }

    private static Dialog latestDialogWith(int id) {
        Dialog found = null;
        // Keeps the last showing dialog whose window holds the id, so the newest matching one
        // wins; the assert fails if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(id) != null) {
                found = d;
            }
        }
        assertNotNull(found);
        return found;
    }

    /** The line company follows a route, through AddNewLineActivity (already followed routes are fine). */
    private static void followARoute() {
        // Start city is the first entry of both popups, end city the second entry and then the
        // first; each pickInPopup waits for a popup newer than the last one picked.
        AddNewLineActivity add = open(AddNewLineActivity.class);
        add.findViewById(R.id.ll_add_start_city).performClick();
        pickInPopup(R.id.lv_choice_city_item, 0);
        pickInPopup(R.id.lv_choice_city_item, 0);
        add.findViewById(R.id.ll_add_end_city).performClick();
        pickInPopup(R.id.lv_choice_city_item, 1);
        pickInPopup(R.id.lv_choice_city_item, 0);
        add.findViewById(R.id.btn_add_new_line).performClick();
        // Passes as soon as account 2 has any followed line, so a route added by an earlier test
        // also satisfies it.
        waitFor(() -> !server.where("focuslines", f -> "2".equals(f.get("u_id"))).isEmpty());
    }

    /** Logs in as the line company and opens the circle from ReleaseFragment (MainActivityZXD tab 3). */
    private static OperateActivity companyCircle() {
        // login returns the home intent without opening it; the route is followed first, under the
        // session login left in Config, and only then is the home opened.
        Intent intent = login("13800000002", "123456");
        followARoute();
        Activity main = home(intent);
        main.findViewById(R.id.ll_release).performClick();
        // The tap is repeated on every poll, because the release fragment's circle entry may not
        // exist yet right after the tab switch.
        waitFor(() -> {
            View circle = main.findViewById(R.id.ll_release_car_circle);
            if (circle != null) {
                circle.performClick();
            }
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OperateActivity.class.getName(), started.getComponent().getClassName());
        OperateActivity circleActivity = open(started);
        ListView list = (ListView) circleActivity.findViewById(R.id.ll_operate_item);
        // Unlike the shipper's feed (lv_operate_item), the circle's list is ll_operate_item.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return circleActivity;
    }

    // ---- the shipper's feed ----

    @Test
    public void shipperFeedShowsNewestPostFirstAndLikesThenUnlikesIt() {
        // Posted by account 2, so the shipper sees someone else's post: company title, no delete
        // button.
        String id = post("2", false);
        ListView list = shipperFeed();
        View row = row(list, 0);
        assertEquals(COMPANY, text(row, R.id.tv_operate_title));
        assertEquals(content(id), text(row, R.id.tv_operate_content));
        assertEquals("杭州市==>广州市", text(row, R.id.tv_operate_content_city));
        assertEquals(View.GONE, row.findViewById(R.id.tv_operate_delete).getVisibility());

        // The popup label changes between like and cancel with each tap, and the server's zans
        // rows follow: one row for u_id 1 after the first tap, none after the second.
        PopupWindow popup = discuss(row);
        assertEquals("赞", zanText(popup));
        popup.getContentView().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "点赞了！".equals(latestToast()));
        assertEquals(1, server.where("zans", z -> id.equals(z.get("c_id")) && "1".equals(z.get("u_id"))).size());

        popup = discuss(row(list, 0));
        assertEquals("取消", zanText(popup));
        popup.getContentView().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "取消了！".equals(latestToast()));
        // The post is new, so no likes at all may remain after the cancel.
        assertTrue(server.where("zans", z -> id.equals(z.get("c_id"))).isEmpty());
        assertEquals("赞", zanText(discuss(row(list, 0))));
    }

    @Test
    public void shipperCommentsAfterTheChecksAndSeesLikersAndCommentsOnRefresh() {
        String id = post("2", false);
        ListView list = shipperFeed();
        View row = row(list, 0);
        // With no likes or comments, the row's info area stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_operate_info).getVisibility());
        discuss(row).getContentView().findViewById(R.id.ll_pinglun).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_operate_content).getVisibility());
        EditText box = (EditText) row.findViewById(R.id.et_operate_content);

        // Both an empty box and 101 characters (one over the limit of 100) are rejected with a
        // toast, and no comments row is written.
        row.findViewById(R.id.tv_operate_send).performClick();
        assertEquals("请输入评论内容", latestToast());
        // new char[101] gives 101 NUL characters, each replaced to make a 101-character string.
        box.setText(new String(new char[101]).replace('\0', '长'));
        row.findViewById(R.id.tv_operate_send).performClick();
        assertEquals("评论内容不能超过100个字", latestToast());
        assertTrue(server.where("comments", c -> id.equals(c.get("c_id"))).isEmpty());

        box.setText("什么时候发车？");
        row.findViewById(R.id.tv_operate_send).performClick();
        waitFor(() -> texts((ViewGroup) row(list, 0).findViewById(R.id.tv_comment_namelin)).contains("什么时候发车？"));
        assertEquals(1, server.where("comments", c -> id.equals(c.get("c_id")) && "1".equals(c.get("u_id"))).size());

        discuss(row(list, 0)).getContentView().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "点赞了！".equals(latestToast()));
        // The list's parent is the PullToRefreshLayout; a downward drag reloads the feed, after
        // which the liker's name shows.
        drag((PullToRefreshLayout) list.getParent(), 200);
        waitFor(() -> text(row(list, 0), R.id.tv_appreciate_name).contains("张三"));
        View fresh = row(list, 0);
        assertEquals(content(id), text(fresh, R.id.tv_operate_content));
        assertEquals("张三：什么时候发车？\n", texts((ViewGroup) fresh.findViewById(R.id.tv_comment_namelin)));

        // a like on another post between opening the box and sending leaves the comment on its own post
        String newer = post("2", false);
        drag((PullToRefreshLayout) list.getParent(), 200);
        waitFor(() -> newer.equals(id(list, 0)));
        // The comment box is opened on the older post at index 1, then the newest post is liked
        // before sending; the comment must still attach to the older post's Id.
        View older = row(list, 1);
        discuss(older).getContentView().findViewById(R.id.ll_pinglun).performClick();
        discuss(row(list, 0)).getContentView().findViewById(R.id.ll_zan).performClick();
        ((EditText) older.findViewById(R.id.et_operate_content)).setText("几点到？");
        older.findViewById(R.id.tv_operate_send).performClick();
        waitFor(() -> server.find("comments", "Content", "几点到？") != null);
        assertEquals(id, server.find("comments", "Content", "几点到？").get("c_id"));
    }

    @Test
    public void shipperDeletesOwnPost() {
        // Posted by the shipper itself (u_id 1), so its own name is the title and the delete
        // button shows.
        String id = post("1", false);
        ListView list = shipperFeed();
        View row = row(list, 0);
        assertEquals("张三", text(row, R.id.tv_operate_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_operate_delete).getVisibility());
        int before = list.getCount();
        row.findViewById(R.id.tv_operate_delete).performClick();
        // Deleting asks for confirmation first; its ok button sends the delete.
        latestDialogWith(R.id.ok).findViewById(R.id.ok).performClick();
        waitFor(() -> list.getCount() == before - 1);
        assertNull(server.find("posts", "Id", id));
    }

    @Test
    public void photoOfAStrengthPostOpensThePagerAtThatPhoto() {
        // Strength post: its row shows a two-image grid, and tapping image 1 must start the pager
        // with index 1 and both URLs.
        post("2", true);
        ListView list = shipperFeed();
        GridView grid = (GridView) row(list, 0).findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = waitForStarted((Activity) list.getContext());
        assertEquals(ImagePagerOneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("image_index", -1));
        List<String> urls = intent.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).startsWith(Config.pictureurl + "/Uploads/"));
        ImagePagerOneActivity pager = open(intent);
        // The pager activity's content root holds the ViewPager, whose current page must be the
        // tapped one.
        assertEquals(1, ((ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());
    }

    @Test
    public void feedLoadsMorePagesAndRefreshes() {
        // 21 posts exceed one page, so the first load stops at 20 rows.
        for (int i = 0; i < 21; i++) {
            post("2", false);
        }
        ListView list = shipperFeed();
        waitFor(() -> list.getCount() == 20);
        PullToRefreshLayout lay = (PullToRefreshLayout) list.getParent();
        // The list is scrolled to its last row so the upward drag loads more; the expected count
        // is capped at 40 (two pages) because earlier tests' posts also count.
        list.setSelection(19);
        waitFor(() -> list.getLastVisiblePosition() == 19);
        drag(lay, -200);
        int total = server.table("posts").size();
        waitFor(() -> list.getCount() == Math.min(40, total));

        String newest = post("2", false);
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // A refresh drops back to one page of 20 with the newest post first.
        drag(lay, 200);
        waitFor(() -> list.getCount() == 20 && newest.equals(id(list, 0)));
    }

    // ---- the line company's circle ----

    @Test
    public void companyCircleLikesAndCommentsThroughThePopupAndOpensACompany() {
        // The company's post is made second and so is newer, which puts it at index 0 and the
        // shipper's at index 1.
        String shipperPost = post("1", false);
        String companyPost = post("2", false);
        OperateActivity circle = companyCircle();
        ListView list = (ListView) circle.findViewById(R.id.ll_operate_item);
        assertEquals(companyPost, id(list, 0));
        assertEquals(shipperPost, id(list, 1));

        // The company likes the shipper's post; its name must appear among the likers and a zans
        // row with u_id 2 must exist.
        discuss(row(list, 1)).getContentView().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> texts((ViewGroup) row(list, 1).findViewById(R.id.flowlayout)).contains(COMPANY));
        assertEquals(1, server.where("zans", z -> shipperPost.equals(z.get("c_id")) && "2".equals(z.get("u_id"))).size());

        discuss(row(list, 1)).getContentView().findViewById(R.id.ll_pinglun).performClick();
        // In the circle the comment box belongs to the activity, not the row, and it hides again
        // once the comment has been sent.
        assertEquals(View.VISIBLE, circle.findViewById(R.id.rl_operate_content).getVisibility());
        circle.findViewById(R.id.tv_operate_send).performClick();
        assertEquals("请输入评论内容", latestToast());
        ((EditText) circle.findViewById(R.id.et_operate_content)).setText("欢迎合作");
        circle.findViewById(R.id.tv_operate_send).performClick();
        waitFor(() -> circle.findViewById(R.id.rl_operate_content).getVisibility() == View.GONE);
        assertTrue(texts((ViewGroup) row(list, 1).findViewById(R.id.tv_comment_namelin)).contains(COMPANY + "：欢迎合作"));
        assertEquals(1, server.where("comments", c -> shipperPost.equals(c.get("c_id")) && "欢迎合作".equals(c.get("Content"))).size());

        // Tapping a post's title opens company search with the company name; that company's line
        // list must have more than two rows.
        row(list, 0).findViewById(R.id.tv_operate_title).performClick();
        Intent intent = waitForStarted(circle);
        assertEquals(SearchCompanyResultTwoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(COMPANY, intent.getStringExtra("name"));
        Activity result = open(intent);
        ListView lines = (ListView) result.findViewById(R.id.lv_result_company_item);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 2);
    }

    @Test
    public void newMessagesBarListsNoticesAndTheDetailLikesAndComments() {
        String id = post("2", false);
        ListView feed = shipperFeed();
        // The shipper's like on the company's post leaves an unread notice for owner 2.
        discuss(row(feed, 0)).getContentView().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "点赞了！".equals(latestToast()));

        OperateActivity circle = companyCircle();
        // The expected count takes in every unread like and comment owned by account 2, because
        // leftovers from earlier tests also show in the bar.
        int unread = server.where("zans", z -> "2".equals(z.get("owner")) && Integer.valueOf(0).equals(z.get("Isread"))).size()
                + server.where("comments", c -> "2".equals(c.get("owner")) && Integer.valueOf(0).equals(c.get("Isread"))).size();
        waitFor(() -> circle.findViewById(R.id.ll_operate_news).getVisibility() == View.VISIBLE);
        assertEquals(unread + "条新消息", text(circle.getWindow().getDecorView(), R.id.tv_number));

        circle.findViewById(R.id.rl_number).performClick();
        Intent toList = waitForStarted(circle);
        assertEquals(YsqNewListActivity.class.getName(), toList.getComponent().getClassName());
        YsqNewListActivity notices = open(toList);
        ListView rows = (ListView) notices.findViewById(R.id.ll_list);
        waitFor(() -> rows.getAdapter() != null && rows.getCount() == unread);
        int mine = 0;
        // Steps through the notices to the one about this test's post; its index depends on how
        // many others exist.
        while (!id.equals(((YsqInfo) rows.getAdapter().getItem(mine)).getCid())) {
            mine++;
        }
        rows.setSelection(mine);
        View notice = row(rows, mine);
        assertEquals("给您点赞了！", text(notice, R.id.tv_ysq_content));
        rows.performItemClick(notice, mine, mine);
        Intent toDetail = waitForStarted(notices);
        assertEquals(YsqInformationActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(id, toDetail.getStringExtra("c_id"));
        // Opening a notice marks the likes on that post as read on the server.
        waitFor(() -> server.where("zans", z -> id.equals(z.get("c_id")) && Integer.valueOf(0).equals(z.get("Isread"))).isEmpty());

        YsqInformationActivity detail = open(toDetail);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> content(id).equals(text(page, R.id.tv_operate_content)));
        assertEquals(COMPANY, text(page, R.id.tv_operate_title));
        // The liker names start with a space and are joined with 、 as more likers are added.
        assertEquals(" 张三", text(page, R.id.tv_appreciate_name));

        PopupWindow popup = discuss(page);
        assertEquals("赞", zanText(popup));
        popup.getContentView().findViewById(R.id.ll_zan).performClick();
        // The company likes its own post from the detail page, then cancels, which restores the
        // single name.
        waitFor(() -> " 张三、杭州顺达物流有限公司".equals(text(page, R.id.tv_appreciate_name)));
        popup = discuss(page);
        assertEquals("取消", zanText(popup));
        popup.getContentView().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> " 张三".equals(text(page, R.id.tv_appreciate_name)));

        discuss(page).getContentView().findViewById(R.id.ll_pinglun).performClick();
        ((EditText) detail.findViewById(R.id.et_operate_content)).setText("谢谢支持");
        detail.findViewById(R.id.tv_operate_send).performClick();
        // The comment box on the detail page is also the activity's own, and the sent comment
        // shows with the company prefix.
        waitFor(() -> texts((ViewGroup) detail.findViewById(R.id.tv_comment_namelin)).contains(COMPANY + "：谢谢支持"));
    }
}
