/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/*
 * Table "indexads", one row per AppPay-buyIndexAd (a booked home-page promotion slot):
 *   Id (int), u_id (buyer), l_id (the promoted "lines" row's id, String), Location (slot "1".."8"),
 *   Start_time, End_time (long, unix seconds). A line is promoted while Start_time <= now < End_time;
 *   AppLine-getLineList may put such lines first, ordered by Location.
 * Coins: "coins": u_id, Yunbi (int balance; no row = 0). Only a paid recharge adds coins, and no provider answers paid here.
 * "consume": Cid (int), u_id, Ty, Ty_name, A_s ("0" spent), Ismonthly (1 monthly plan running, else 0), Addtime (long),
 *   T_money, mMoney (balance after, String), p_id (the post or indexads Id it paid for).
 * "orders": Id, Payno, Uid, Money (RMB), T_money (coins it buys), Ty ("1" Alipay, "2" WeChat), Ispay (0), Addtime.
 * "jygs" (share records, A_s "1" got / "0" spent, Num, Addtime, u_id): only a paid recharge would add one.
 * Prices, recharge amounts and share rules: seed-pay.json (publishPriceList position n has Ty n+1; Ty 35 = home-page slot).
 */
class PayModule {
    static void register(BackendServer s) {
        s.on("AppRegister-publishPriceList", c -> BackendServer.reply(1, "获取成功", s.seed.get("publishPriceList")));
        s.on("AppRegister-rechargePriceList", c -> {
            Map<String, Object> m = BackendServer.reply(1, "获取成功", null);
            m.put("data1", s.seed.get("rechargeMoney"));
            m.put("data2", s.seed.get("rechargeCoins"));
            return m;
        });
        s.on("AppPay-zdyDayPay", pay(s, false, c -> c.p("Content"), c -> ""));
        s.on("AppPay-zdyMonthPay", pay(s, true, c -> c.p("Content"), c -> ""));
        s.on("AppPay-newlineDayPay", pay(s, false, c -> c.p("Company"), c -> ""));
        s.on("AppPay-newlineMonthPay", pay(s, true, c -> c.p("Company"), c -> ""));
        Function<BackendServer.Call, String> price = c -> "重货" + c.p("Hprice") + "元/吨，轻货" + c.p("Lprice") + "元/方。" + c.p("Intro");
        s.on("AppPay-priceDayPay", pay(s, false, price, c -> c.p("Intro")));
        s.on("AppPay-priceMonthPay", pay(s, true, price, c -> c.p("Intro")));
        Function<BackendServer.Call, String> strength = c -> "成立" + c.p("Year") + "年，自有车辆" + c.p("Car") + "辆，库房" + c.p("House")
                + "平方米，每月发车" + c.p("Month_car") + "车。" + c.p("Intro");
        s.on("AppPay-strengthDayPay", pay(s, false, strength, c -> c.p("Intro")));
        s.on("AppPay-strengthMonthPay", pay(s, true, strength, c -> c.p("Intro")));
        Function<BackendServer.Call, String> car = c -> "定点发车：" + c.p("Cartime") + "。" + c.p("Intro");
        s.on("AppPay-carDayPay", pay(s, false, car, c -> c.p("Intro")));
        s.on("AppPay-carMonthPay", pay(s, true, car, c -> c.p("Intro")));
        s.on("AppPay-getRestMoney", c -> BackendServer.reply(1, "获取成功", String.valueOf(coins(s, c.p("u_id")))));
        // data is an object keyed "1".."8": price (a quarter), Uid, Location, Start_time / End_time of the slot's last booking ("" when free)
        s.on("AppPay-indexAdList", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            for (int i = 1; i <= 8; i++) {
                Map<String, Object> ad = lastAd(s, String.valueOf(i));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("price", adPrice(s, String.valueOf(i)));
                m.put("Location", String.valueOf(i));
                m.put("Uid", ad == null ? "" : ad.get("u_id"));
                m.put("Start_time", ad == null ? "" : String.valueOf(ad.get("Start_time")));
                m.put("End_time", ad == null ? "" : String.valueOf(ad.get("End_time")));
                d.put(String.valueOf(i), m);
            }
            return BackendServer.reply(1, "获取成功", d);
        });
        // books a slot for Continue_time quarters from the end of its last booking (or now)
        s.on("AppPay-buyIndexAd", c -> {
            Map<String, Object> line = s.find("lines", "Id", c.p("l_id"));
            int quarters = FollowModule.num(c.p("Continue_time"));
            if (line == null || !c.p("u_id").equals(line.get("Uid")) || quarters < 1 || adPrice(s, c.p("Location")).isEmpty()) {
                return BackendServer.reply(0, "请先选择要推广的路线和推广位置", null);
            }
            int cost = FollowModule.num(adPrice(s, c.p("Location"))) * quarters;
            if (coins(s, c.p("u_id")) < cost) {
                return BackendServer.reply(0, "运币余额不足，请先充值", null);
            }
            Map<String, Object> last = lastAd(s, c.p("Location"));
            long start = Math.max(FollowModule.time(), last == null ? 0 : (Long) last.get("End_time"));
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(start * 1000);
            end.add(Calendar.MONTH, 3 * quarters);
            Map<String, Object> ad = s.insert("indexads", "Id", Integer.parseInt(s.newId()), "u_id", c.p("u_id"), "l_id", c.p("l_id"),
                    "Location", c.p("Location"), "Start_time", start, "End_time", end.getTimeInMillis() / 1000);
            spend(s, c.p("u_id"), cost, "35", FollowModule.str(s.seed.get("indexAdName")), false, ad.get("Id"));
            return BackendServer.reply(1, "推广购买成功", null);
        });
        // an unpaid order; its Payno goes to the payment provider
        s.on("AppPay-reCharge", c -> {
            int i = ((List<?>) s.seed.get("rechargeMoney")).indexOf(c.p("Money"));
            if (c.user() == null || i < 0) {
                return BackendServer.reply(0, "下单失败", null);
            }
            String id = s.newId();
            Map<String, Object> o = s.insert("orders", "Id", Integer.parseInt(id), "Payno", BackendServer.now("yyyyMMddHHmmss") + id,
                    "Uid", FollowModule.num(c.p("u_id")), "Money", c.p("Money"), "T_money", ((List<?>) s.seed.get("rechargeCoins")).get(i),
                    "Ty", c.p("Ty"), "Ispay", 0, "Addtime", FollowModule.time());
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : new String[] {"Payno", "Uid", "Money", "T_money", "Ty"}) {
                d.put(k, o.get(k));
            }
            return BackendServer.reply(1, "下单成功", d);
        });
        // WeChat's app-pay parameters for an order (a stand-in prepay id and sign); the order stays unpaid
        s.on("/wxpay/app_pay.php", c -> {
            Map<String, Object> o = s.find("orders", "Payno", c.p("order_sn"));
            if (o == null) {
                return BackendServer.reply(0, "订单不存在", null);
            }
            Map<?, ?> wx = (Map<?, ?>) s.seed.get("wxpay");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appid", wx.get("appid"));
            d.put("partnerid", wx.get("partnerid"));
            d.put("prepayid", "wx" + o.get("Payno"));
            d.put("noncestr", md5(o.get("Payno") + "" + System.nanoTime()).substring(0, 16));
            d.put("timestamp", String.valueOf(FollowModule.time()));
            d.put("package", "Sign=WXPay");
            StringBuilder sign = new StringBuilder();
            for (String k : new String[] {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                sign.append(sign.length() == 0 ? "" : "&").append(k).append('=').append(d.get(k));
            }
            d.put("sign", md5(sign.toString()).toUpperCase());
            return BackendServer.reply(1, "获取成功", d);
        });
        s.on("AppPay-getMyConsumeList", c -> {
            List<Map<String, Object>> rows = s.where("consume", r -> c.p("u_id").equals(r.get("u_id")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                out.add(rows.get(i));
            }
            return FollowModule.list(BackendServer.page(out, c.p("page"), c.p("pagesize")));
        });
        s.on("AppPay-cancelMonthMoney", c -> {
            Map<String, Object> r = s.find("consume", "Cid", c.p("c_id"));
            if (r == null || !Integer.valueOf(1).equals(r.get("Ismonthly"))) {
                return BackendServer.reply(0, "没有可取消的包月", null);
            }
            r.put("Ismonthly", 0);
            Map<String, Object> post = s.find("posts", "Id", r.get("p_id"));
            if (post != null) {
                post.put("Is_tui", "0");
            }
            return BackendServer.reply(1, "已取消包月", null);
        });
        // shares (积运股): the platform's rules and total are seed data; only paid recharges would hand any out
        s.on("AppPay-getUserJyg", c -> BackendServer.reply(1, "获取成功", String.valueOf(
                s.where("jygs", r -> c.p("u_id").equals(r.get("u_id"))).stream().mapToInt(r -> ("0".equals(r.get("A_s")) ? -1 : 1) * FollowModule.num(r.get("Num"))).sum())));
        s.on("AppPay-getRestJyg", c -> BackendServer.reply(1, "获取成功", String.valueOf(FollowModule.num(s.seed.get("jygTotal"))
                - s.where("jygs", r -> !"0".equals(r.get("A_s"))).stream().mapToInt(r -> FollowModule.num(r.get("Num"))).sum())));
        s.on("AppPay-getUserJygRecord", c -> {
            List<Map<String, Object>> rows = s.where("jygs", r -> c.p("u_id").equals(r.get("u_id")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                out.add(rows.get(i));
            }
            return FollowModule.list(BackendServer.page(out, c.p("page"), c.p("pagesize")));
        });
        s.on("AppPay-showJygInfo", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("content", s.seed.get("jygRules"));
            return BackendServer.reply(1, "获取成功", d);
        });
    }

    /** A paid publication: checks the coins, takes the price of Ty, posts the form and records the spending. */
    private static BackendServer.Action pay(BackendServer s, boolean monthly, Function<BackendServer.Call, String> content,
            Function<BackendServer.Call, String> intro) {
        return c -> {
            Map<?, ?> price = null;
            for (Object o : (List<?>) s.seed.get("publishPriceList")) {
                if (c.p("Ty").equals(((Map<?, ?>) o).get("Ty"))) {
                    price = (Map<?, ?>) o;
                }
            }
            if (c.user() == null || price == null) {
                return BackendServer.reply(0, "请选择发布方式", null);
            }
            int cost = FollowModule.num(price.get("Price"));
            if (coins(s, c.p("u_id")) < cost) {
                return BackendServer.reply(0, "运币余额不足，请先充值", null);
            }
            Map<String, Object> post = PublishModule.addPost(s, c.p("u_id"), c.p("Ty"), c.p("First_location"), c.p("End_location"),
                    content.apply(c), intro.apply(c), monthly);
            spend(s, c.p("u_id"), cost, c.p("Ty"), FollowModule.str(price.get("Name")), monthly, post.get("Id"));
            return BackendServer.reply(1, "发布成功", null);
        };
    }

    static int coins(BackendServer s, String uid) {
        Map<String, Object> r = s.find("coins", "u_id", uid);
        return r == null ? 0 : (Integer) r.get("Yunbi");
    }

    private static void spend(BackendServer s, String uid, int cost, String ty, String tyName, boolean monthly, Object pid) {
        Map<String, Object> r = s.find("coins", "u_id", uid);
        int rest = coins(s, uid) - cost;
        if (r == null) {
            s.insert("coins", "u_id", uid, "Yunbi", rest);
        } else {
            r.put("Yunbi", rest);
        }
        s.insert("consume", "Cid", Integer.parseInt(s.newId()), "u_id", uid, "Ty", ty, "Ty_name", tyName, "A_s", "0",
                "Ismonthly", monthly ? 1 : 0, "Addtime", FollowModule.time(), "T_money", String.valueOf(cost), "mMoney", String.valueOf(rest), "p_id", pid);
    }

    private static String adPrice(BackendServer s, String location) {
        return FollowModule.str(((Map<?, ?>) s.seed.get("indexAdPrices")).get(location));
    }

    /** The slot's booking that ends last, if it has not ended yet. */
    private static Map<String, Object> lastAd(BackendServer s, String location) {
        Map<String, Object> last = null;
        for (Map<String, Object> r : s.where("indexads", r -> location.equals(r.get("Location")) && (Long) r.get("End_time") > FollowModule.time())) {
            if (last == null || (Long) r.get("End_time") > (Long) last.get("End_time")) {
                last = r;
            }
        }
        return last;
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
