/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* The line company's own data: its lines ("lines", keys at the top of LineModule), goods on its routes, its customers. */
class EmployerModule {
    static void register(BackendServer s) {
        // goods on a followed route, newest first; call_phone 1 only for today's goods
        s.on("AppEmployer-getLineGoodsList", c -> {
            String today = BackendServer.now("yyyy-MM-dd");
            List<Map<String, Object>> out = new ArrayList<>();
            List<Map<String, Object>> rows = s.where("goods", g -> Integer.valueOf(1).equals(g.get("Isshow"))
                    && LineModule.within(g.get("First_location"), c.p("First_location")) && LineModule.within(g.get("End_location"), c.p("End_location")));
            for (int i = rows.size() - 1; i >= 0; i--) {
                Map<String, Object> g = rows.get(i);
                Map<String, Object> u = s.find("users", "u_id", g.get("u_id"));
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[] {"Id", "first", "end", "new_content", "r_time"}) {
                    m.put(k, g.get(k));
                }
                m.put("intro", g.get("Intro"));
                m.put("face", u == null ? "" : FollowModule.str(u.get("u_avatar")));
                m.put("phone", u == null ? "" : u.get("u_phone"));
                m.put("call_phone", FollowModule.str(g.get("r_time")).startsWith(today) ? 1 : 0);
                out.add(m);
            }
            return FollowModule.list(BackendServer.page(out, c.p("page"), c.p("pagesize")));
        });
        // ty 1: shippers with goods on my routes (意向我的货); ty 2: accounts registered in the last 30 days (新用户)
        s.on("AppEmployer-goodForMe", c -> FollowModule.list(BackendServer.page(
                "1".equals(c.p("ty")) ? intentUsers(s, c.p("u_id")) : newUsers(s, c.p("u_id")), c.p("page"), c.p("pagesize"))));
        s.on("AppEmployer-getEmployerInfo", c -> {
            Map<String, Object> u = c.user();
            if (u == null) {
                return BackendServer.reply(0, "用户不存在", null);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("u_truename", u.get("u_truename"));
            d.put("u_company", u.get("u_company"));
            d.put("u_address", u.get("u_address"));
            d.put("u_avatar", u.get("u_avatar"));
            d.put("u_phone", u.get("u_phone"));
            d.put("new_intro", u.get("Intro"));
            d.put("u_paper_pic", u.get("Paper_pic"));
            d.put("u_other_pic", u.get("Other_pic"));
            for (String k : new String[] {"Year", "House", "People", "Isinsurance", "Car_type"}) {
                d.put(k, u.get(k));
            }
            return BackendServer.reply(1, "获取成功", d);
        });
        s.on("AppEmployer-getMyLineList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : s.where("lines", l -> c.p("u_id").equals(l.get("Uid")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", l.get("Id"));
                m.put("Name", FollowModule.str(l.get("S_place_name")) + "⇀" + FollowModule.str(l.get("E_place_name")));
                m.put("From", l.get("S_place_name"));
                m.put("To", l.get("E_place_name"));
                out.add(m);
            }
            return FollowModule.list(BackendServer.page(out, c.p("page"), c.p("pagesize")));
        });
        // at most three lines; onecar arrives as "type|price,type|price"
        s.on("AppEmployer-addNewLine", c -> {
            if (c.user() == null) {
                return BackendServer.reply(0, "请先登录", null);
            }
            if (s.where("lines", l -> c.p("u_id").equals(l.get("Uid"))).size() >= 3) {
                return BackendServer.reply(0, "最多只能申请三条线路", null);
            }
            List<List<String>> cars = new ArrayList<>();
            for (String car : c.p("onecar").split(",")) {
                if (car.contains("|")) {
                    cars.add(Arrays.asList(car.split("\\|", 2)));
                }
            }
            s.insert("lines", "Id", s.newId(), "Uid", c.p("u_id"),
                    "First_location", c.p("First_location"), "End_location", c.p("End_location"),
                    "S_place_name", GoodsModule.place(s, c.p("First_location")), "E_place_name", GoodsModule.place(s, c.p("End_location")),
                    "First_people", c.p("f_people_1"), "First_phone", c.p("f_phone_1"), "End_people", c.p("e_people_1"), "End_phone", c.p("e_phone_1"),
                    "fid_detail", new ArrayList<>(Arrays.asList(Arrays.asList(c.p("f_address_1"), c.p("f_people_1"), c.p("f_phone_1")))),
                    "eid_detail", new ArrayList<>(Arrays.asList(Arrays.asList(c.p("e_address_1"), c.p("e_people_1"), c.p("e_phone_1")))),
                    "onecar_detail", cars.isEmpty() ? null : cars,
                    "Iszhen", 0, "Istui", "0", "Isjian", "0", "Hit", "0", "Sort", "0",
                    "Addtime", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
            return BackendServer.reply(1, "线路申请成功", null);
        });
        s.on("AppEmployer-delLine", c -> {
            if (!s.table("lines").removeIf(l -> c.p("l_id").equals(String.valueOf(l.get("Id"))) && c.p("u_id").equals(l.get("Uid")))) {
                return BackendServer.reply(0, "线路不存在", null);
            }
            s.table("follows").removeIf(f -> c.p("l_id").equals(f.get("l_id")));
            return BackendServer.reply(1, "删除成功", null);
        });
    }

    /** Shippers whose shown goods run on one of uid's routes, latest goods first. */
    static List<Map<String, Object>> intentUsers(BackendServer s, String uid) {
        List<Map<String, Object>> lines = s.where("lines", l -> uid.equals(l.get("Uid")));
        List<Map<String, Object>> goods = s.where("goods", g -> Integer.valueOf(1).equals(g.get("Isshow")) && lines.stream().anyMatch(
                l -> LineModule.within(g.get("First_location"), FollowModule.str(l.get("First_location")))
                        && LineModule.within(g.get("End_location"), FollowModule.str(l.get("End_location")))));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (int i = goods.size() - 1; i >= 0; i--) {
            Map<String, Object> g = goods.get(i);
            if (!uid.equals(g.get("u_id")) && !seen.contains(g.get("u_id"))) {
                seen.add(g.get("u_id"));
                Map<String, Object> m = FollowModule.member(s, (String) g.get("u_id"), seconds(g.get("r_time")));
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** Accounts other than uid registered in the last 30 days, newest first. */
    static List<Map<String, Object>> newUsers(BackendServer s, String uid) {
        long since = FollowModule.time() - 30L * 24 * 3600;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : s.where("users", u -> !uid.equals(u.get("u_id")) && seconds(u.get("regtime")) >= since)) {
            out.add(0, FollowModule.member(s, (String) u.get("u_id"), seconds(u.get("regtime"))));
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm:ss" as unix seconds (0 when unreadable). */
    static long seconds(Object time) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(FollowModule.str(time));
            return d.getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
