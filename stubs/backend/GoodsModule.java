/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.util.Map;

/*
 * Table "goods", one row per AppGoods-addGoods (values are Strings unless said):
 *   Id (int), u_id (publisher), First_location, End_location (city codes as sent),
 *   first, end (city names), content_city ("first→end"), Name, Weight, Weightunit, Volume, Volumeunit,
 *   Number, Numberunit, Intro (null when not sent), Pic1, Pic2, Pic3 ("/Uploads/N.jpg" or ""),
 *   Isrelease ("0" quote / "1" release), Isshow (int, 1 shown, 0 marked invalid by AppGoods-noShow),
 *   r_time ("yyyy-MM-dd HH:mm:ss"), new_content (Name and the amounts with units, one line).
 * Publisher's face / phone are read from "users" when a list is answered, not stored here.
 */
class GoodsModule {
    static void register(BackendServer s) {
        // 询价 (Isrelease 0) or 发布货源 (Isrelease 1)
        s.on("AppGoods-addGoods", c -> {
            if (c.user() == null) {
                return BackendServer.reply(0, "请先登录", null);
            }
            String first = place(s, c.p("First_location"));
            String end = place(s, c.p("End_location"));
            String content = c.p("Name") + amount(c, "Weight") + amount(c, "Volume") + amount(c, "Number");
            s.insert("goods", "Id", Integer.parseInt(s.newId()), "u_id", c.p("u_id"),
                    "First_location", c.p("First_location"), "End_location", c.p("End_location"),
                    "first", first, "end", end, "content_city", first + "→" + end, "Name", c.p("Name"),
                    "Weight", c.p("Weight"), "Weightunit", c.p("Weightunit"), "Volume", c.p("Volume"), "Volumeunit", c.p("Volumeunit"),
                    "Number", c.p("Number"), "Numberunit", c.p("Numberunit"), "Intro", c.params.get("Intro"),
                    "Pic1", picture(s, c, "Pic1"), "Pic2", picture(s, c, "Pic2"), "Pic3", picture(s, c, "Pic3"),
                    "Isrelease", "1".equals(c.p("Isrelease")) ? "1" : "0", "Isshow", 1,
                    "r_time", BackendServer.now("yyyy-MM-dd HH:mm:ss"), "new_content", content);
            return BackendServer.reply(1, "1".equals(c.p("Isrelease")) ? "发布成功" : "询价成功", null);
        });
        // 设为失效
        s.on("AppGoods-noShow", c -> {
            Map<String, Object> g = s.find("goods", "Id", c.p("g_id"));
            if (g == null || !c.p("u_id").equals(g.get("u_id"))) {
                return BackendServer.reply(0, "货源不存在", null);
            }
            g.put("Isshow", 0);
            return BackendServer.reply(1, "已设为失效", null);
        });
    }

    private static String amount(BackendServer.Call c, String key) {
        return c.p(key).isEmpty() ? "" : " " + c.p(key) + c.p(key + "unit");
    }

    private static String picture(BackendServer s, BackendServer.Call c, String key) {
        return c.p(key).isEmpty() ? "" : s.savePicture(c.p(key));
    }

    /** The name of an area code ("" when unknown). */
    static String place(BackendServer s, String code) {
        return LineModule.areaName(s, code);
    }
}
