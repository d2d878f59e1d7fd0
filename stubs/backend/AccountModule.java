/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * Table "users" (one row per account, shipper or line company; all values Strings):
 *   u_id, u_phone, pwd, u_mark ("0" shipper, "1" line company), u_nickname, u_company,
 *   u_avatar (picture path such as "/Uploads/3.jpg", "" when none), status (review of a line company's
 *   photos: "0" not reviewed, "1" reviewed; sent as "status" beside "data" by AppLogin-login), city (area code),
 *   u_truename, u_address, regtime ("yyyy-MM-dd HH:mm:ss"),
 *   company data (set by AppClient-applyEmployer / editEmployerIntro):
 *   Year, House, Car, Month_car, People, Isinsurance, Car_type,
 *   Paper_pic, Other_pic (picture paths), Intro, Iszhen, Isjian ("0"/"1"), Hit (count as text).
 * Other modules may add keys of their own to a user row.
 * Table "smscodes": phone, code (the last code sent to that phone; printed on System.out, not sent).
 */
class AccountModule {

    /** Path of the placeholder picture stored at start-up (ads, seeded company photos). */
    static String placeholder;

    static void register(BackendServer s) {
        placeholder = s.savePicture(placeholderJpeg());
        load(s, "users");
        for (Map<String, Object> u : s.table("users")) {
            if ("1".equals(u.get("u_mark"))) {
                u.put("Paper_pic", placeholder);
                u.put("Other_pic", placeholder);
            }
        }

        s.on("AppAd-getInPic", c -> {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("Picpath", placeholder);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Pic", java.util.Collections.singletonList(pic));
            data.put("Count", 1);
            return BackendServer.reply(1, "获取成功", data);
        });
        s.on("AppAd-getAgreement", c -> BackendServer.reply(1, "获取成功", s.seed.get("agreement")));
        s.on("AppLogin-getVesion", c -> BackendServer.reply(1, "获取成功", s.seed.get("about")));
        s.on("AppLogin-indexAdPic", c -> BackendServer.reply(1, "获取成功", placeholder));
        s.on("AppLogin-indexAdPicTime", c -> BackendServer.reply(1, "获取成功", ((Number) s.seed.get("indexAdPicTime")).intValue()));
        s.on("/version.txt", c -> String.valueOf(s.seed.get("version")));

        s.on("AppLogin-login", c -> {
            Map<String, Object> u = s.find("users", "u_phone", c.p("phone"));
            if (u == null) {
                return BackendServer.reply(0, "该手机号未注册", null);
            }
            if (!u.get("pwd").equals(c.p("pwd"))) {
                return BackendServer.reply(0, "密码错误", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[] {"u_id", "u_phone", "u_mark", "u_avatar", "u_company", "u_nickname"}) {
                data.put(k, u.get(k));
            }
            Map<String, Object> r = BackendServer.reply(1, "登录成功", data);
            r.put("status", u.get("status"));
            return r;
        });
        s.on("AppRegister-sendCode", c -> {
            if (s.find("users", "u_phone", c.p("Phone")) != null) {
                return BackendServer.reply(0, "该手机号已注册", null);
            }
            sendCode(s, c.p("Phone"));
            return BackendServer.reply(1, "验证码已发送", null);
        });
        s.on("AppLogin-sendModPwdSms", c -> {
            if (s.find("users", "u_phone", c.p("phone")) == null) {
                return BackendServer.reply(0, "该手机号未注册", null);
            }
            sendCode(s, c.p("phone"));
            return BackendServer.reply(1, "验证码已发送", null);
        });
        s.on("AppRegister-register", c -> {
            if (s.find("users", "u_phone", c.p("Phone")) != null) {
                return BackendServer.reply(0, "该手机号已注册", null);
            }
            if (!codeOk(s, c.p("Phone"), c.p("Code"))) {
                return BackendServer.reply(0, "验证码错误", null);
            }
            if (c.p("Pwd").isEmpty()) {
                return BackendServer.reply(0, "请输入密码", null);
            }
            s.insert("users", "u_id", s.newId(), "u_phone", c.p("Phone"), "pwd", c.p("Pwd"), "u_mark", "0",
                    "u_nickname", c.p("Phone"), "u_company", "", "u_avatar", "", "status", "0", "city", c.p("cityid"),
                    "u_truename", "", "u_address", "", "regtime", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
            return BackendServer.reply(1, "注册成功", null);
        });
        s.on("AppLogin-modPwd", c -> {
            Map<String, Object> u = s.find("users", "u_phone", c.p("phone"));
            if (u == null) {
                return BackendServer.reply(0, "该手机号未注册", null);
            }
            if (!codeOk(s, c.p("phone"), c.p("yzm"))) {
                return BackendServer.reply(0, "验证码错误", null);
            }
            u.put("pwd", c.p("pwd"));
            return BackendServer.reply(1, "密码修改成功", null);
        });
        s.on("AppRegister-setPwd", c -> {
            Map<String, Object> u = c.user();
            if (u == null || !u.get("pwd").equals(c.p("old_pwd"))) {
                return BackendServer.reply(0, "原密码错误", null);
            }
            if (c.p("pwd").isEmpty() || !c.p("pwd").equals(c.p("repwd"))) {
                return BackendServer.reply(0, "两次输入的新密码不一致", null);
            }
            u.put("pwd", c.p("pwd"));
            return BackendServer.reply(1, "密码修改成功", null);
        });
        s.on("AppRegister-setFace", c -> {
            Map<String, Object> u = checked(c);
            if (u == null) {
                return BackendServer.reply(0, "用户验证失败", null);
            }
            u.put("u_avatar", s.savePicture(c.p("face")));
            return BackendServer.reply(1, "头像修改成功", null);
        });
    }

    /** The user named by u_id when pwd is theirs, or null. */
    static Map<String, Object> checked(BackendServer.Call c) {
        Map<String, Object> u = c.user();
        return u != null && u.get("pwd").equals(c.p("pwd")) ? u : null;
    }

    /** Copies the seed list of that name into the table and moves the id counter past the seeded ids (u_id or Id). */
    @SuppressWarnings("unchecked")
    static void load(BackendServer s, String table) {
        int max = 0;
        for (Map<String, Object> row : (List<Map<String, Object>>) s.seed.get(table)) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            copy.replaceAll((k, v) -> v instanceof Double ? (Object) ((Double) v).intValue() : v); // JSON numbers are whole here
            s.table(table).add(copy);
            Object id = copy.containsKey("u_id") ? copy.get("u_id") : copy.get("Id");
            max = Math.max(max, Integer.parseInt(String.valueOf(id)));
        }
        while (Integer.parseInt(s.newId()) < max) {
            // skip ids the seed uses
        }
    }

    private static void sendCode(BackendServer s, String phone) {
        String code = String.valueOf(100000 + new Random().nextInt(900000));
        s.table("smscodes").removeIf(r -> phone.equals(r.get("phone")));
        s.insert("smscodes", "phone", phone, "code", code);
        System.out.println("SMS code for " + phone + ": " + code);
    }

    private static boolean codeOk(BackendServer s, String phone, String code) {
        Map<String, Object> r = s.find("smscodes", "phone", phone);
        return r != null && r.get("code").equals(code);
    }

    private static String placeholderJpeg() {
        try {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    img.setRGB(x, y, 0xDDDDDD);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
