/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Table "lines" (a line company's lines), sent as they are by AppLine-getLineDetail (plus "Company"):
 *   Id (String), Uid (owner's u_id), First_location, End_location (area codes), S_place_name, E_place_name (names),
 *   First_people, First_phone, End_people, End_phone (contacts),
 *   fid_detail, eid_detail: List of [address, people, phone] (List<String>), loading / unloading places,
 *   onecar_detail: List of [car type, price] (List<String>),
 *   Iszhen (Integer 0/1 - a JSON number: the app casts it to double), Istui, Isjian ("0"/"1" Strings),
 *   Hit (count as text), Sort (text), Addtime ("yyyy-MM-dd HH:mm:ss").
 * A list reply builds Name = S_place_name + "⇀" + E_place_name, Company, Phone (First_phone) and Search (count) from these.
 * An empty fid_detail / eid_detail / onecar_detail is sent as null (the app reads get(0).get(0) when not null).
 * Table "searches", one row per line found by a search (or one row with c_id / l_id "" when none was found):
 *   Id, u_id (who searched), kind ("line" / "company"), First_location, End_location, First, End (line searches),
 *   Cname (the name typed, company searches), c_id (company found), l_id (line found), Addtime (long, unix seconds),
 *   day ("yyyy-MM-dd").
 * Table "blacklist": u_id (who), c_id (the company's u_id), Addtime (long, unix seconds).
 * Search replies send no data when the page is empty, as the result screens expect.
 * Area codes are six digits (province "xx0000", city "xxxx00", county); seed "areas": areano, areaname, parentno.
 */
class LineModule {
    static void register(BackendServer s) {
        AccountModule.load(s, "lines");

        s.on("AppLine-chooseProv", c -> BackendServer.reply(1, "获取成功", areas(s, "0")));
        s.on("AppLine-chooseCity", c -> BackendServer.reply(1, "获取成功", areas(s, c.p("areano"))));
        s.on("AppLine-chooseArea", c -> BackendServer.reply(1, "获取成功", areas(s, c.p("areano"))));

        s.on("AppLine-getLineList", c -> {
            String uid = c.p("u_id");
            List<String> promoted = promoted(s);
            List<Map<String, Object>> ads = new ArrayList<>();
            for (String id : promoted) {
                Map<String, Object> line = s.find("lines", "Id", id);
                if (line != null && !blocked(s, uid, line.get("Uid"))) {
                    Map<String, Object> row = listRow(s, line, uid);
                    row.put("Istui", "1");
                    ads.add(row);
                }
            }
            List<Map<String, Object>> rest = new ArrayList<>();
            for (Map<String, Object> line : newestFirst(s.where("lines", l -> !promoted.contains(String.valueOf(l.get("Id")))
                    && !blocked(s, uid, l.get("Uid"))))) {
                rest.add(listRow(s, line, uid));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", BackendServer.page(rest, c.p("page"), c.p("pagesize")));
            data.put("list_ad", ads);
            return BackendServer.reply(1, "获取成功", data);
        });

        s.on("AppLine-getLineDetail", c -> {
            Map<String, Object> line = s.find("lines", "Id", c.p("line_id"));
            if (line == null) {
                return BackendServer.reply(0, "该专线不存在", null);
            }
            hit(line);
            Map<String, Object> data = new LinkedHashMap<>(line);
            for (String k : new String[] {"fid_detail", "eid_detail", "onecar_detail"}) {
                if (data.get(k) == null || ((List<?>) data.get(k)).isEmpty()) {
                    data.put(k, null);
                }
            }
            data.put("Company", company(s, line.get("Uid")));
            return BackendServer.reply(1, "获取成功", data);
        });

        s.on("AppLine-getCompanyDetail", c -> {
            Map<String, Object> u = s.find("users", "u_id", c.p("company_id"));
            if (u == null) {
                return BackendServer.reply(0, "该公司不存在", null);
            }
            hit(u);
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> line : s.where("lines", l -> u.get("u_id").equals(l.get("Uid")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", String.valueOf(line.get("Id")));
                m.put("Name", line.get("S_place_name") + "→" + line.get("E_place_name"));
                lines.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Company", u.get("u_company"));
            data.put("new_intro", intro(u));
            data.put("Hit", u.get("Hit"));
            data.put("Search", String.valueOf(s.where("searches", r -> u.get("u_id").equals(r.get("c_id"))).size()));
            data.put("Paper_pic_r", u.get("Paper_pic"));
            data.put("Other_pic_r", u.get("Other_pic"));
            data.put("Isjian", u.getOrDefault("Isjian", "0"));
            data.put("Iszhen", u.getOrDefault("Iszhen", "0"));
            data.put("line_info", lines.isEmpty() ? null : lines);
            return BackendServer.reply(1, "获取成功", data);
        });

        s.on("AppLine-searchLineList", c -> {
            String uid = c.p("u_id");
            List<Map<String, Object>> found = newestFirst(s.where("lines", l -> near(l.get("First_location"), c.p("first_id"))
                    && near(l.get("End_location"), c.p("end_id")) && !blocked(s, uid, l.get("Uid"))));
            if (c.p("page").isEmpty() || c.p("page").equals("1")) {
                for (Map<String, Object> line : found.isEmpty() ? Collections.<Map<String, Object>>singletonList(null) : found) {
                    record(s, uid, "line", c.p("first_id"), c.p("end_id"), "", line == null ? "" : line.get("Uid"), line == null ? "" : line.get("Id"));
                }
            }
            return FollowModule.list(listRows(s, BackendServer.page(found, c.p("page"), c.p("pagesize")), uid));
        });

        s.on("AppLine-searchCompanyList", c -> {
            String uid = c.p("u_id");
            String name = c.p("name").trim();
            List<Map<String, Object>> companies = s.where("users", u -> "1".equals(u.get("u_mark")) && !name.isEmpty()
                    && String.valueOf(u.get("u_company")).contains(name) && !blocked(s, uid, u.get("u_id")));
            if (c.p("page").isEmpty() || c.p("page").equals("1")) {
                for (Map<String, Object> u : companies.isEmpty() ? Collections.<Map<String, Object>>singletonList(null) : companies) {
                    record(s, uid, "company", "", "", name, u == null ? "" : u.get("u_id"), "");
                }
            }
            List<Map<String, Object>> found = newestFirst(s.where("lines", l -> companies.stream().anyMatch(u -> u.get("u_id").equals(l.get("Uid")))));
            return FollowModule.list(listRows(s, BackendServer.page(found, c.p("page"), c.p("pagesize")), uid));
        });

        s.on("AppLine-getLineHistory", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (Map<String, Object> r : newestFirst(s.where("searches", r -> c.p("u_id").equals(r.get("u_id")) && "line".equals(r.get("kind"))))) {
                if (seen.add(r.get("First_location") + "-" + r.get("End_location")) && out.size() < 10) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String k : new String[] {"First", "End", "First_location", "End_location"}) {
                        m.put(k.toLowerCase(), r.get(k)); // SerachLineRecordInfo's fields are lower case
                    }
                    out.add(m);
                }
            }
            return BackendServer.reply(1, "获取成功", out.isEmpty() ? null : out);
        });

        s.on("AppLine-getCompanyHistory", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Set<Object> seen = new LinkedHashSet<>();
            for (Map<String, Object> r : newestFirst(s.where("searches", r -> c.p("u_id").equals(r.get("u_id")) && "company".equals(r.get("kind"))))) {
                if (seen.add(r.get("Cname")) && out.size() < 10) {
                    out.add(Collections.singletonMap("Cname", r.get("Cname")));
                }
            }
            return BackendServer.reply(1, "获取成功", out.isEmpty() ? null : out);
        });

        s.on("AppSearch-getDaySearchList", c -> {
            List<Map<String, Object>> page = BackendServer.page(daySearches(s, c.p("u_id")), c.p("page"), c.p("pagesize"));
            return BackendServer.reply(1, "获取成功", page.isEmpty() ? null : page);
        });

        s.on("AppBlacklist-getBlacklistList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : newestFirst(s.where("blacklist", b -> c.p("u_id").equals(b.get("u_id"))))) {
                Map<String, Object> u = s.find("users", "u_id", b.get("c_id"));
                if (u != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Id", u.get("u_id"));
                    m.put("Company", u.get("u_company"));
                    m.put("Name", u.get("u_truename"));
                    m.put("Phone", u.get("u_phone"));
                    m.put("Search", String.valueOf(s.where("searches", r -> u.get("u_id").equals(r.get("c_id"))).size()));
                    m.put("Hit", u.getOrDefault("Hit", "0"));
                    m.put("Iszhen", u.getOrDefault("Iszhen", "0"));
                    m.put("Ishei", 1);
                    m.put("Isshou", s.where("follows", f -> c.p("u_id").equals(String.valueOf(f.get("u_id")))
                            && u.get("u_id").equals(String.valueOf(f.get("c_id")))).isEmpty() ? 0 : 1);
                    out.add(m);
                }
            }
            List<Map<String, Object>> page = BackendServer.page(out, c.p("page"), c.p("pagesize"));
            return BackendServer.reply(1, "获取成功", page.isEmpty() ? null : page);
        });

        s.on("AppBlacklist-addBlackCompany", c -> {
            if (s.find("users", "u_id", c.p("c_id")) == null) {
                return BackendServer.reply(0, "该公司不存在", null);
            }
            if (blocked(s, c.p("u_id"), c.p("c_id"))) {
                return BackendServer.reply(0, "该公司已在黑名单中", null);
            }
            s.insert("blacklist", "u_id", c.p("u_id"), "c_id", c.p("c_id"), "Addtime", System.currentTimeMillis() / 1000);
            return BackendServer.reply(1, "已加入黑名单", null);
        });

        s.on("AppBlacklist-cancelBlackCompany", c -> {
            if (!s.table("blacklist").removeIf(b -> c.p("u_id").equals(b.get("u_id")) && c.p("c_id").equals(b.get("c_id")))) {
                return BackendServer.reply(0, "该公司不在黑名单中", null);
            }
            return BackendServer.reply(1, "已移出黑名单", null);
        });
    }

    /** Who found the company cid by a search today, one row each (ColletionMeInfo), newest first. */
    static List<Map<String, Object>> daySearches(BackendServer s, String cid) {
        String today = BackendServer.now("yyyy-MM-dd");
        List<Map<String, Object>> out = new ArrayList<>();
        Set<Object> seen = new LinkedHashSet<>();
        for (Map<String, Object> r : newestFirst(s.where("searches", r -> cid.equals(r.get("c_id")) && today.equals(r.get("day"))))) {
            Map<String, Object> u = s.find("users", "u_id", r.get("u_id"));
            if (u != null && seen.add(r.get("u_id"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", u.get("u_id"));
                m.put("Face", u.get("u_avatar"));
                m.put("Truename", u.get("u_truename"));
                m.put("Company", u.get("u_company"));
                m.put("Mark", u.get("u_mark"));
                m.put("Address", u.get("u_address"));
                m.put("Addtime", r.get("Addtime"));
                m.put("r_time", u.get("regtime"));
                out.add(m);
            }
        }
        return out;
    }

    /** The areas under parentno ("0" for provinces), or null when there are none. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> areas(BackendServer s, String parentno) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : (List<Map<String, Object>>) s.seed.get("areas")) {
            if (parentno.equals(a.get("parentno"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("areano", a.get("areano"));
                m.put("areaname", a.get("areaname"));
                out.add(m);
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** The name of an area code (the code itself when the seed has no such area). */
    @SuppressWarnings("unchecked")
    static String areaName(BackendServer s, Object code) {
        for (Map<String, Object> a : (List<Map<String, Object>>) s.seed.get("areas")) {
            if (String.valueOf(code).equals(a.get("areano"))) {
                return (String) a.get("areaname");
            }
        }
        return String.valueOf(code);
    }

    /** Whether the place code lies in the area (the same code, or a place in that province / city). */
    static boolean within(Object place, String area) {
        String p = String.valueOf(place);
        if (p.equals(area)) {
            return true;
        }
        if (area.length() != 6) {
            return false;
        }
        return area.endsWith("0000") ? p.startsWith(area.substring(0, 2)) : area.endsWith("00") && p.startsWith(area.substring(0, 4));
    }

    /** Whether a line's place and a searched place overlap (one lies in the other). */
    private static boolean near(Object place, String area) {
        return within(place, area) || within(area, String.valueOf(place));
    }

    /** A line as the list screens read it (TransportLineInfo / TransportLineInfoTwo). */
    static Map<String, Object> listRow(BackendServer s, Map<String, Object> line, String uid) {
        Object id = line.get("Id");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", String.valueOf(id));
        m.put("Name", line.get("S_place_name") + "⇀" + line.get("E_place_name"));
        m.put("Company", company(s, line.get("Uid")));
        m.put("Phone", line.get("First_phone"));
        m.put("Search", String.valueOf(s.where("searches", r -> String.valueOf(id).equals(String.valueOf(r.get("l_id")))).size()));
        m.put("Hit", line.getOrDefault("Hit", "0"));
        m.put("Iszhen", line.get("Iszhen"));
        m.put("Istui", line.get("Istui"));
        m.put("Isjian", line.get("Isjian"));
        m.put("Isshou", s.where("follows", f -> uid.equals(String.valueOf(f.get("u_id")))
                && String.valueOf(id).equals(String.valueOf(f.get("l_id")))).isEmpty() ? "0" : "1");
        m.put("Sort", line.get("Sort"));
        return m;
    }

    private static List<Map<String, Object>> listRows(BackendServer s, List<Map<String, Object>> lines, String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            out.add(listRow(s, line, uid));
        }
        return out;
    }

    /** Whether user uid has blacklisted the company cid. */
    static boolean blocked(BackendServer s, String uid, Object cid) {
        return !s.where("blacklist", b -> uid.equals(b.get("u_id")) && String.valueOf(cid).equals(b.get("c_id"))).isEmpty();
    }

    private static Object company(BackendServer s, Object uid) {
        Map<String, Object> u = s.find("users", "u_id", uid);
        return u == null ? "" : u.get("u_company");
    }

    private static String intro(Map<String, Object> u) {
        String intro = String.valueOf(u.getOrDefault("Intro", ""));
        if (!intro.isEmpty()) {
            return intro;
        }
        return "成立年限：" + u.getOrDefault("Year", "") + "年，库房面积：" + u.getOrDefault("House", "") + "平方米，员工人数："
                + u.getOrDefault("People", "") + "人";
    }

    /** Ids of the lines promoted now (table "indexads"), by slot. */
    private static List<String> promoted(BackendServer s) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> ads = s.where("indexads", a -> num(a.get("Start_time")) <= now && now < num(a.get("End_time")));
        ads.sort((a, b) -> Long.compare(num(a.get("Location")), num(b.get("Location"))));
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> a : ads) {
            ids.add(String.valueOf(a.get("l_id")));
        }
        return ids;
    }

    /** Counts one more view in the row's Hit (text). */
    private static void hit(Map<String, Object> row) {
        row.put("Hit", String.valueOf(num(row.getOrDefault("Hit", "0")) + 1));
    }

    private static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v));
    }

    private static void record(BackendServer s, String uid, String kind, String first, String end, String cname, Object cid, Object lid) {
        s.insert("searches", "Id", s.newId(), "u_id", uid, "kind", kind, "First_location", first, "End_location", end,
                "First", areaName(s, first), "End", areaName(s, end), "Cname", cname, "c_id", String.valueOf(cid),
                "l_id", String.valueOf(lid), "Addtime", System.currentTimeMillis() / 1000, "day", BackendServer.now("yyyy-MM-dd"));
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        Collections.reverse(rows);
        return rows;
    }
}
