/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Business-circle posts (运商情), made by the AppPay-*DayPay / *MonthPay calls:
 *   "posts": Id (int), Uid, Ty (the price list's Ty), First_location, End_location, content_city ("A==>B"),
 *            Content, content_info (the remark), Is_tui ("1" while its monthly plan runs, else "0"), Addtime (long, unix seconds).
 *            A post has no pictures of its own; a strength post (Ty 25-32, 实力发布) shows its company's door and
 *            licence photos (Other_pic, Paper_pic), sent as Pic_str "path#path".
 *   "zans": Id, c_id (post Id, String), u_id, owner (the post's Uid), Isread (0/1), Addtime.
 *   "comments": Id, c_id, u_id, owner, Content, Isread (0/1), Addtime.
 */
class PublishModule {
    static void register(BackendServer s) {
        // newest first, seen by the asking user u_id
        s.on("AppPublish-index", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> rows = s.table("posts");
            for (int i = rows.size() - 1; i >= 0; i--) {
                out.add(view(s, rows.get(i), c.p("u_id")));
            }
            return FollowModule.list(BackendServer.page(out, c.p("page"), c.p("pagesize")));
        });
        s.on("AppPublish-onePublish", c -> {
            Map<String, Object> p = s.find("posts", "Id", c.p("c_id"));
            return p == null ? BackendServer.reply(0, "该信息已删除", null) : BackendServer.reply(1, "获取成功", view(s, p, c.p("u_id")));
        });
        s.on("AppPublish-addZan", c -> {
            Map<String, Object> p = s.find("posts", "Id", c.p("c_id"));
            if (p == null || c.user() == null) {
                return BackendServer.reply(0, "该信息已删除", null);
            }
            if (!s.where("zans", r -> c.p("c_id").equals(r.get("c_id")) && c.p("u_id").equals(r.get("u_id"))).isEmpty()) {
                return BackendServer.reply(0, "您已经赞过了", null);
            }
            s.insert("zans", "Id", Integer.parseInt(s.newId()), "c_id", c.p("c_id"), "u_id", c.p("u_id"), "owner", p.get("Uid"),
                    "Isread", c.p("u_id").equals(p.get("Uid")) ? 1 : 0, "Addtime", FollowModule.time());
            return BackendServer.reply(1, "点赞成功", null);
        });
        s.on("AppPublish-minusZan", c -> {
            s.table("zans").removeIf(r -> c.p("c_id").equals(r.get("c_id")) && c.p("u_id").equals(r.get("u_id")));
            return BackendServer.reply(1, "取消成功", null);
        });
        s.on("AppPublish-addPublishComment", c -> {
            Map<String, Object> p = s.find("posts", "Id", c.p("c_id"));
            if (p == null || c.user() == null) {
                return BackendServer.reply(0, "该信息已删除", null);
            }
            if (c.p("Content").trim().isEmpty() || c.p("Content").length() > FollowModule.num(s.seed.get("commentLength"))) {
                return BackendServer.reply(0, "评论内容不能超过" + FollowModule.num(s.seed.get("commentLength")) + "个字", null);
            }
            s.insert("comments", "Id", Integer.parseInt(s.newId()), "c_id", c.p("c_id"), "u_id", c.p("u_id"), "owner", p.get("Uid"),
                    "Content", c.p("Content"), "Isread", c.p("u_id").equals(p.get("Uid")) ? 1 : 0, "Addtime", FollowModule.time());
            return BackendServer.reply(1, "评论成功", null);
        });
        s.on("AppPublish-delMyPublishRow", c -> {
            s.table("posts").removeIf(r -> c.p("c_id").equals(String.valueOf(r.get("Id"))));
            s.table("zans").removeIf(r -> c.p("c_id").equals(r.get("c_id")));
            s.table("comments").removeIf(r -> c.p("c_id").equals(r.get("c_id")));
            return BackendServer.reply(1, "删除成功", null);
        });
        // unread likes and comments on the user's posts: count beside data
        s.on("AppPublish-noRead", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String t : new String[] {"zans", "comments"}) {
                for (Map<String, Object> r : s.where(t, r -> c.p("u_id").equals(r.get("owner")) && Integer.valueOf(0).equals(r.get("Isread")))) {
                    Map<String, Object> u = s.find("users", "u_id", r.get("u_id"));
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Ty", "zans".equals(t) ? "1" : "2");
                    m.put("Cid", r.get("c_id"));
                    m.put("face", u == null ? "" : FollowModule.str(u.get("u_avatar")));
                    m.put("Addtime", String.valueOf(r.get("Addtime")));
                    out.add(m);
                }
            }
            out.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("Addtime")), Long.parseLong((String) a.get("Addtime"))));
            Map<String, Object> m = FollowModule.list(out);
            m.put("count", out.size());
            return m;
        });
        s.on("AppPublish-read", c -> {
            for (String t : new String[] {"zans", "comments"}) {
                for (Map<String, Object> r : s.where(t, r -> c.p("u_id").equals(r.get("owner")) && c.p("c_id").equals(r.get("c_id")))) {
                    r.put("Isread", 1);
                }
            }
            return BackendServer.reply(1, "已读", null);
        });
        s.on("AppRegister-commentLength", c -> BackendServer.reply(1, "获取成功", FollowModule.num(s.seed.get("commentLength"))));
    }

    /** Adds a post for the AppPay-* calls. */
    static Map<String, Object> addPost(BackendServer s, String uid, String ty, String from, String to, String content, String intro, boolean monthly) {
        return s.insert("posts", "Id", Integer.parseInt(s.newId()), "Uid", uid, "Ty", ty, "First_location", from, "End_location", to,
                "content_city", GoodsModule.place(s, from) + "==>" + GoodsModule.place(s, to), "Content", content, "content_info", intro,
                "Is_tui", monthly ? "1" : "0", "Addtime", FollowModule.time());
    }

    /** A post as OperateInfo / YsqInformationInfo read it, for the asking user. */
    private static Map<String, Object> view(BackendServer s, Map<String, Object> p, String asker) {
        Map<String, Object> u = s.find("users", "u_id", p.get("Uid"));
        String id = String.valueOf(p.get("Id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", p.get("Id"));
        m.put("Uid", p.get("Uid"));
        m.put("U_ID", FollowModule.num(p.get("Uid")));
        m.put("face", u == null ? "" : FollowModule.str(u.get("u_avatar")));
        m.put("mark", u == null ? "0" : FollowModule.str(u.get("u_mark")));
        m.put("company", u == null ? null : u.get("u_company"));
        m.put("truename", u == null ? null : u.get("u_truename"));
        m.put("content_city", p.get("content_city"));
        m.put("Content", p.get("Content"));
        m.put("content_info", p.get("content_info"));
        m.put("Is_tui", p.get("Is_tui"));
        m.put("Is_del", asker.equals(p.get("Uid")) ? "1" : "0");
        m.put("Addtime", String.valueOf(p.get("Addtime")));
        m.put("str_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date((Long) p.get("Addtime") * 1000)));
        m.put("Pic_str", pictures(p, u));
        List<Map<String, Object>> zans = s.where("zans", r -> id.equals(r.get("c_id")));
        List<String> mem = new ArrayList<>();
        for (Map<String, Object> z : zans) {
            mem.add(name(s, z.get("u_id")));
        }
        m.put("mem", mem.isEmpty() ? null : mem);
        boolean liked = zans.stream().anyMatch(z -> asker.equals(z.get("u_id")));
        m.put("Zan", liked ? asker : null);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> r : s.where("comments", r -> id.equals(r.get("c_id")))) {
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("cid", p.get("Id"));
            cm.put("comment_company", name(s, r.get("u_id")));
            cm.put("content", r.get("Content"));
            comments.add(cm);
        }
        m.put("c_id", comments.isEmpty() ? null : comments);
        return m;
    }

    /** The photos a post shows ("#" between paths), or null: a strength post's company photos. */
    private static String pictures(Map<String, Object> p, Map<String, Object> u) {
        int ty = FollowModule.num(p.get("Ty"));
        if (u == null || ty < 25 || ty > 32) {
            return null;
        }
        List<String> pics = new ArrayList<>();
        for (String k : new String[] {"Other_pic", "Paper_pic"}) {
            if (!FollowModule.str(u.get(k)).isEmpty()) {
                pics.add(FollowModule.str(u.get(k)));
            }
        }
        return pics.isEmpty() ? null : String.join("#", pics);
    }

    /** The name shown for a user: the company of a line company, else the true name ("" when none). */
    private static String name(BackendServer s, Object uid) {
        Map<String, Object> u = s.find("users", "u_id", uid);
        if (u == null) {
            return "";
        }
        return FollowModule.str("1".equals(u.get("u_mark")) ? u.get("u_company") : u.get("u_truename"));
    }
}
