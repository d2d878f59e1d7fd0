/* Part of the backend stand-in (see BackendServer): the calls listed in register(). */
package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Table "messages" (the platform's announcements, seeded): Id, Ty ("1" notice, "2" discount, "3" crowd funding,
 *   "0" other), Title, Content, Addtime (unix seconds as text), to_uid ("" for everyone, else one user's u_id).
 * Table "reads": u_id, s_id (a message read by that user). Table "feedbacks": u_id, content, Addtime (AppMessage-addMessage).
 * Seed "messageKinds": Ty, Ty_name in the order the message list screen reads them.
 */
class MessageModule {
    static void register(BackendServer s) {
        AccountModule.load(s, "messages");

        s.on("AppMessage-isNewMessage", c -> {
            boolean unread = s.where("messages", m -> mine(m, c.p("u_id")) && !read(s, c.p("u_id"), m)).size() > 0;
            return unread ? BackendServer.reply(1, "有新消息", null) : BackendServer.reply(0, "没有新消息", null);
        });

        s.on("AppMessage-getMessageList", c -> {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) s.seed.get("messageKinds")) {
                Map<?, ?> kind = (Map<?, ?>) o;
                List<Map<String, Object>> ms = s.where("messages", m -> kind.get("Ty").equals(m.get("Ty")) && mine(m, c.p("u_id")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Ty", kind.get("Ty"));
                m.put("Ty_name", kind.get("Ty_name"));
                m.put("noread_count", String.valueOf(ms.stream().filter(x -> !read(s, c.p("u_id"), x)).count()));
                if (!ms.isEmpty()) {
                    m.put("0", ms.get(ms.size() - 1));
                }
                out.add(m);
            }
            return BackendServer.reply(1, "获取成功", out);
        });

        s.on("AppMessage-getMessageDetail", c -> {
            List<Map<String, Object>> ms = s.where("messages", m -> c.p("Ty").equals(m.get("Ty")) && mine(m, c.p("u_id")));
            Collections.reverse(ms);
            List<Map<String, Object>> page = BackendServer.page(ms, c.p("page"), c.p("pagesize"));
            return BackendServer.reply(1, "获取成功", page.isEmpty() ? null : page);
        });

        s.on("AppMessage-readMessage", c -> {
            Map<String, Object> m = s.find("messages", "Id", c.p("s_id"));
            if (m == null || !mine(m, c.p("u_id"))) {
                return BackendServer.reply(0, "该消息不存在", null);
            }
            if (!read(s, c.p("u_id"), m)) {
                s.insert("reads", "u_id", c.p("u_id"), "s_id", c.p("s_id"));
            }
            return BackendServer.reply(1, "获取成功", m);
        });

        s.on("AppMessage-addMessage", c -> {
            if (c.p("content").trim().isEmpty()) {
                return BackendServer.reply(0, "请输入反馈意见", null);
            }
            s.insert("feedbacks", "u_id", c.p("u_id"), "content", c.p("content"), "Addtime", System.currentTimeMillis() / 1000);
            return BackendServer.reply(1, "提交成功，感谢您的反馈", null);
        });
    }

    private static boolean mine(Map<String, Object> m, String uid) {
        return "".equals(m.get("to_uid")) || uid.equals(m.get("to_uid"));
    }

    private static boolean read(BackendServer s, String uid, Map<String, Object> m) {
        return !s.where("reads", r -> uid.equals(r.get("u_id")) && String.valueOf(m.get("Id")).equals(r.get("s_id"))).isEmpty();
    }
}
