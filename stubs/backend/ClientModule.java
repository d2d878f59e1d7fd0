/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Table "focuslines", the routes a user follows (at most three):
 *   Id, u_id, First_location, End_location (area codes), First, End (names);
 *   AppClient-getMyFocusLine sends them as Id, first_location, end_location, first, end.
 * AppClient-getMyGoodsList sends the user's "goods" rows (GoodsModule) as they are, newest first.
 */
class ClientModule {
    static void register(BackendServer s) {
        s.on("AppClient-getClientInfo", c -> {
            Map<String, Object> u = c.user();
            if (u == null) {
                return BackendServer.reply(0, "用户不存在", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("u_phone", u.get("u_phone"));
            data.put("u_face", u.get("u_avatar"));
            data.put("u_avatar", u.get("u_avatar"));
            data.put("u_truename", u.get("u_truename"));
            data.put("u_company", u.get("u_company"));
            data.put("u_address", u.get("u_address"));
            return BackendServer.reply(1, "获取成功", data);
        });

        BackendServer.Action editInfo = c -> {
            Map<String, Object> u = AccountModule.checked(c);
            if (u == null) {
                return BackendServer.reply(0, "用户验证失败", null);
            }
            u.put("u_truename", c.p("Truename"));
            u.put("u_company", c.p("Company"));
            u.put("u_address", c.p("Address"));
            return BackendServer.reply(1, "修改成功", null);
        };
        s.on("AppClient-editClientInfo", editInfo);
        s.on("AppClient-editEmployerInfo", editInfo);

        s.on("AppClient-editEmployerIntro", c -> {
            Map<String, Object> u = AccountModule.checked(c);
            if (u == null) {
                return BackendServer.reply(0, "用户验证失败", null);
            }
            for (String k : new String[] {"Year", "House", "People", "Isinsurance", "Car_type"}) {
                u.put(k, c.p(k));
            }
            return BackendServer.reply(1, "修改成功", null);
        });

        s.on("AppClient-jryModComIdc", c -> photo(s, c, "Paper_pic"));
        s.on("AppClient-jryModComDoor", c -> photo(s, c, "Other_pic"));

        s.on("AppClient-applyEmployer", c -> {
            Map<String, Object> u = c.user();
            if (u == null) {
                return BackendServer.reply(0, "用户不存在", null);
            }
            if ("1".equals(u.get("u_mark"))) {
                return BackendServer.reply(0, "您已是专线公司", null);
            }
            if (c.p("Paper_pic").isEmpty() || c.p("Other_pic").isEmpty()) {
                return BackendServer.reply(0, "请上传证件照和库房门头照", null);
            }
            for (String k : new String[] {"Year", "House", "Car", "Month_car", "People", "Isinsurance", "Car_type"}) {
                u.put(k, c.p(k));
            }
            u.put("u_company", c.p("Company"));
            u.put("u_address", c.p("Address"));
            u.put("Paper_pic", s.savePicture(c.p("Paper_pic")));
            u.put("Other_pic", s.savePicture(c.p("Other_pic")));
            u.put("Intro", "");
            u.put("Iszhen", "0");
            u.put("Isjian", "0");
            u.put("Hit", "0");
            u.put("u_mark", "1");
            u.put("status", "0");
            s.insert("lines", "Id", s.newId(), "Uid", u.get("u_id"), "First_location", c.p("First_location"),
                    "End_location", c.p("End_location"), "S_place_name", LineModule.areaName(s, c.p("First_location")),
                    "E_place_name", LineModule.areaName(s, c.p("End_location")), "First_people", c.p("Fpeople"),
                    "First_phone", c.p("Ftel"), "End_people", c.p("Epeople"), "End_phone", c.p("Etel"),
                    "fid_detail", new ArrayList<>(Collections.singletonList(Arrays.asList(c.p("Faddress"), c.p("Fpeople"), c.p("Fphone")))),
                    "eid_detail", new ArrayList<>(Collections.singletonList(Arrays.asList(c.p("Eaddress"), c.p("Epeople"), c.p("Ephone")))),
                    "onecar_detail", new ArrayList<>(), "Iszhen", 0, "Istui", "0", "Isjian", "0", "Hit", "0", "Sort", "0",
                    "Addtime", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
            return BackendServer.reply(1, "申请已提交，请重新登录", null);
        });

        s.on("AppClient-getMyGoodsList", c -> {
            List<Map<String, Object>> mine = s.where("goods", g -> c.p("u_id").equals(String.valueOf(g.get("u_id"))));
            Collections.reverse(mine);
            List<Map<String, Object>> page = BackendServer.page(mine, c.p("page"), c.p("pagesize"));
            return BackendServer.reply(1, "获取成功", page.isEmpty() ? null : page);
        });

        // rows as FollowLineInfo reads them: Id, first, end, first_location, end_location
        s.on("AppClient-getMyFocusLine", c -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> f : s.where("focuslines", f -> c.p("u_id").equals(f.get("u_id")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Id", f.get("Id"));
                m.put("first", f.get("First"));
                m.put("end", f.get("End"));
                m.put("first_location", f.get("First_location"));
                m.put("end_location", f.get("End_location"));
                mine.add(m);
            }
            return BackendServer.reply(1, "获取成功", mine.isEmpty() ? null : mine);
        });

        s.on("AppClient-addFocusLine", c -> {
            List<Map<String, Object>> mine = s.where("focuslines", f -> c.p("u_id").equals(f.get("u_id")));
            if (c.user() == null) {
                return BackendServer.reply(0, "用户不存在", null);
            }
            if (mine.size() >= 3) {
                return BackendServer.reply(0, "只能添加三条线路", null);
            }
            if (mine.stream().anyMatch(f -> c.p("first_location").equals(f.get("First_location"))
                    && c.p("end_location").equals(f.get("End_location")))) {
                return BackendServer.reply(0, "已添加过该线路", null);
            }
            s.insert("focuslines", "Id", s.newId(), "u_id", c.p("u_id"), "First_location", c.p("first_location"),
                    "End_location", c.p("end_location"), "First", LineModule.areaName(s, c.p("first_location")),
                    "End", LineModule.areaName(s, c.p("end_location")));
            return BackendServer.reply(1, "添加成功", null);
        });

        s.on("AppClient-delFocusLine", c -> {
            if (!s.table("focuslines").removeIf(f -> c.p("u_id").equals(f.get("u_id")) && c.p("f_id").equals(f.get("Id")))) {
                return BackendServer.reply(0, "该线路不存在", null);
            }
            return BackendServer.reply(1, "删除成功", null);
        });
    }

    /** Replaces a company photo (Paper_pic / Other_pic); the company waits for review again. */
    private static Map<String, Object> photo(BackendServer s, BackendServer.Call c, String key) {
        Map<String, Object> u = c.user();
        if (u == null || c.p(key).isEmpty()) {
            return BackendServer.reply(0, "上传失败", null);
        }
        u.put(key, s.savePicture(c.p(key)));
        u.put("status", "0");
        return BackendServer.reply(1, "上传成功，等待审核", null);
    }
}
