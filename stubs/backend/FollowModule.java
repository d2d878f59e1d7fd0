/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Table "follows", one row per favourite (AppFollow-addFollowLine / addFollowCompany):
 *   Id (int), u_id (who follows), l_id (the "lines" row's Id as sent, "" for a company),
 *   c_id (the company's users u_id as sent, "" for a line), Addtime (long, unix seconds).
 * "Is this line / company followed by u_id" = a row with that u_id and l_id / c_id exists.
 */
class FollowModule {
    static void register(BackendServer s) {
        s.on("AppFollow-addFollowLine", c -> {
            if (s.find("lines", "Id", c.p("line_id")) == null) {
                return BackendServer.reply(0, "线路不存在", null);
            }
            if (!s.where("follows", r -> c.p("u_id").equals(r.get("u_id")) && c.p("line_id").equals(r.get("l_id"))).isEmpty()) {
                return BackendServer.reply(0, "已收藏过该线路", null);
            }
            s.insert("follows", "Id", Integer.parseInt(s.newId()), "u_id", c.p("u_id"), "l_id", c.p("line_id"), "c_id", "", "Addtime", time());
            return BackendServer.reply(1, "收藏成功", null);
        });
        s.on("AppFollow-cancelFollow", c -> {
            s.table("follows").removeIf(r -> c.p("u_id").equals(r.get("u_id")) && c.p("l_id").equals(r.get("l_id")));
            return BackendServer.reply(1, "取消收藏成功", null);
        });
        s.on("AppFollow-addFollowCompany", c -> {
            if (s.find("users", "u_id", c.p("c_id")) == null) {
                return BackendServer.reply(0, "公司不存在", null);
            }
            if (!s.where("follows", r -> c.p("u_id").equals(r.get("u_id")) && c.p("c_id").equals(r.get("c_id"))).isEmpty()) {
                return BackendServer.reply(0, "已收藏过该公司", null);
            }
            s.insert("follows", "Id", Integer.parseInt(s.newId()), "u_id", c.p("u_id"), "l_id", "", "c_id", c.p("c_id"), "Addtime", time());
            return BackendServer.reply(1, "收藏成功", null);
        });
        s.on("AppFollow-cancelFollowCompany", c -> {
            s.table("follows").removeIf(r -> c.p("u_id").equals(r.get("u_id")) && c.p("c_id").equals(r.get("c_id")));
            return BackendServer.reply(1, "取消收藏成功", null);
        });
        // 收藏的线路 (CollectionLineInfo), newest first
        s.on("AppFollow-getFollow", c -> list(BackendServer.page(followedLines(s, c.p("u_id")), c.p("page"), c.p("pagesize"))));
        // 收藏我的会员: who follows me or one of my lines (ColletionMeInfo), newest first
        s.on("AppFollow-followMeList", c -> list(BackendServer.page(followers(s, c.p("u_id")), c.p("page"), c.p("pagesize"))));
        // 客户 tab counters: a1 my favourites, a2 who follows me, a3 searches for me today, a4 / a5 goodForMe ty 1 / 2
        s.on("AppFollow-getFollowTabCount", c -> {
            String me = c.p("u_id");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("a1", String.valueOf(followedLines(s, me).size()));
            d.put("a2", String.valueOf(followers(s, me).size()));
            d.put("a3", String.valueOf(LineModule.daySearches(s, me).size()));
            d.put("a4", String.valueOf(EmployerModule.intentUsers(s, me).size()));
            d.put("a5", String.valueOf(EmployerModule.newUsers(s, me).size()));
            return BackendServer.reply(1, "获取成功", d);
        });
    }

    static long time() {
        return System.currentTimeMillis() / 1000;
    }

    /** A list answer: data left out when there is nothing, as the lists' callers expect. */
    static Map<String, Object> list(List<?> rows) {
        return BackendServer.reply(1, rows.isEmpty() ? "暂无数据" : "获取成功", rows.isEmpty() ? null : rows);
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        String v = str(o);
        return v.matches("-?\\d+(\\.0+)?") ? (int) Double.parseDouble(v) : 0;
    }

    static List<Map<String, Object>> followedLines(BackendServer s, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = s.where("follows", r -> uid.equals(r.get("u_id")) && !"".equals(r.get("l_id")));
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> f = rows.get(i);
            Map<String, Object> line = s.find("lines", "Id", f.get("l_id"));
            if (line == null) {
                continue;
            }
            String name = str(line.get("S_place_name")) + "⇀" + str(line.get("E_place_name"));
            Map<String, Object> m = LineModule.listRow(s, line, uid);
            m.put("Id", f.get("Id"));
            m.put("Tid", num(line.get("Id")));
            m.put("Iszhen", num(line.get("Iszhen")));
            m.put("Isjian", num(line.get("Isjian")));
            m.put("Istui", num(line.get("Istui")));
            m.put("Addtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((Long) f.get("Addtime") * 1000)));
            m.put("line_name", name);
            m.put("content_city", name);
            m.put("From", str(line.get("S_place_name")));
            m.put("To", str(line.get("E_place_name")));
            m.put("line_own_company", m.get("Company"));
            m.put("line_own_phone", m.get("Phone"));
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> followers(BackendServer s, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<Map<String, Object>> rows = s.where("follows", r -> uid.equals(r.get("c_id"))
                || (!"".equals(r.get("l_id")) && s.find("lines", "Id", r.get("l_id")) != null
                    && uid.equals(s.find("lines", "Id", r.get("l_id")).get("Uid"))));
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> f = rows.get(i);
            if (!seen.contains(str(f.get("u_id")))) {
                seen.add(str(f.get("u_id")));
                Map<String, Object> m = member(s, str(f.get("u_id")), (Long) f.get("Addtime"));
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** One member row as ColletionMeInfo reads it. */
    static Map<String, Object> member(BackendServer s, String uid, long addtime) {
        Map<String, Object> u = s.find("users", "u_id", uid);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", uid);
        m.put("Face", str(u.get("u_avatar")));
        m.put("Truename", u.get("u_truename"));
        m.put("Company", u.get("u_company"));
        m.put("Mark", u.get("u_mark"));
        m.put("Address", u.get("u_address"));
        m.put("Addtime", addtime);
        m.put("r_time", u.get("regtime"));
        return m;
    }
}
