// Part of the stand-in server (see StubServer): the OLD API of questions and answers (lists by tab and
// page, one question's answers with their replies and agrees, answering, replying, agreeing, the Q&A
// messages of the logged-in user and their unread count) and of the replies and agrees of a building
// review. Envelope {resultCode, resultInfo, info}.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class OldQuestionApi {

    static void register(StubServer s) {
        // questions of the city, newest first (LAST, and "" for one user's own), or most answered first (HOT)
        s.on("app/estate/qa/list", r -> {
            String city = r.param("city", "");
            String userId = r.param("userId", "");
            String searchKey = r.param("searchKey", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject q : s.data.rows("questions", x -> (city.isEmpty() || city.equals(x.getString("city")))
                    && (userId.isEmpty() || userId.equals(x.getString("userId")))
                    && x.getString("content").contains(searchKey))) {
                JSONObject out = withUser(s, new JSONObject(true), q.getString("userId"));
                out.put("id", q.getString("id"));
                out.put("content", q.getString("content"));
                out.put("pastTime", pastTime(q.getString("createTime")));
                out.put("buildingName", q.getString("buildingName"));
                out.put("replayNum", String.valueOf(answers(s, q.getString("id")).size()));
                out.put("createTime", q.getString("createTime"));
                rows.add(out);
            }
            Comparator<JSONObject> newest = Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed();
            rows.sort("HOT".equals(r.param("orderType"))
                    ? Comparator.comparing((JSONObject x) -> -x.getIntValue("replayNum")).thenComparing(newest) : newest);
            rows.forEach(x -> x.remove("createTime"));
            return StubServer.ok(StubServer.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 15)));
        });
        // one question's answers, newest first, each with its agree count and replies
        s.on("app/estate/qa/questionList", r -> {
            String viewer = s.userId(r);
            List<JSONObject> items = new ArrayList<>();
            List<JSONObject> answers = answers(s, r.param("id", ""));
            answers.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
            int agrees = 0;
            for (JSONObject a : answers) {
                String answerId = a.getString("id");
                List<JSONObject> agreed = s.data.rows("qaAgrees", x -> answerId.equals(x.getString("answerId")));
                agrees += agreed.size();
                JSONArray lines = new JSONArray();
                if (!agreed.isEmpty()) {
                    lines.add(line(s, "AGREE", null, null, String.valueOf(agreed.size())));
                }
                for (JSONObject reply : s.data.rows("qaReplies", x -> answerId.equals(x.getString("answerId")))) {
                    String type = reply.getString("replyType");
                    String to = "REPLY".equals(type) ? a.getString("userId") : "REPLYAT".equals(type) ? reply.getString("atUserId") : null;
                    lines.add(line(s, type, reply.getString("userId"), to, reply.getString("content")));
                }
                JSONObject item = comment(s, a);
                item.put("agreeNum", String.valueOf(agreed.size()));
                item.put("myAgree", agreed.stream().anyMatch(x -> x.getString("userId").equals(viewer)) ? "YES" : "NO");
                item.put("replyItems", lines);
                items.add(item);
            }
            return StubServer.ok(pageOfItems(items, r, agrees));
        });
        // an answer to the question (no replyId), or a line under one of its answers (TXT, REPLY, REPLYAT)
        s.on("app/estate/qaReply", r -> {
            String userId = s.userId(r);
            String content = r.param("content", "").trim();
            String replyId = r.param("replyId", "");
            String type = r.param("answerType", "TXT");
            JSONObject question = s.data.find("questions", "id", r.param("questionId"));
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            if (question == null) {
                return StubServer.fail(-1, "问题不存在");
            }
            if (content.isEmpty() || content.length() > 168) {
                return StubServer.fail(-1, "回复内容为1-168个字");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", s.data.newId());
            row.put("userId", userId);
            row.put("content", content);
            row.put("createTime", now());
            if (replyId.isEmpty()) {
                row.put("questionId", question.getString("id"));
                s.data.insert("qaAnswers", row);
                message(s, question.getString("userId"), userId, question, content);
                return StubServer.ok(row.getString("id"));
            }
            JSONObject answer = s.data.find("qaAnswers", "id", replyId);
            if (answer == null || !answer.getString("questionId").equals(question.getString("id"))) {
                return StubServer.fail(-1, "回答不存在");
            }
            String atUserId = r.param("atUserId", "");
            if ("REPLYAT".equals(type) && s.data.find("users", "userId", atUserId) == null) {
                return StubServer.fail(-1, "回复的用户不存在");
            }
            row.put("answerId", replyId);
            row.put("replyType", type);
            row.put("atUserId", "REPLYAT".equals(type) ? atUserId : "");
            s.data.insert("qaReplies", row);
            message(s, "REPLYAT".equals(type) ? atUserId : answer.getString("userId"), userId, question, content);
            return StubServer.ok(row.getString("id"));
        });
        // agree with an answer (yesOrNo YES) or take it back (NO)
        s.on("app/estate/qaAgree", r -> {
            String userId = s.userId(r);
            String answerId = r.param("replyId", "");
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            if (s.data.find("qaAnswers", "id", answerId) == null) {
                return StubServer.fail(-1, "回答不存在");
            }
            s.data.delete("qaAgrees", x -> answerId.equals(x.getString("answerId")) && userId.equals(x.getString("userId")));
            if ("YES".equals(r.param("yesOrNo"))) {
                JSONObject row = new JSONObject(true);
                row.put("answerId", answerId);
                row.put("userId", userId);
                s.data.insert("qaAgrees", row);
            }
            return StubServer.ok(null);
        });
        // the logged-in user's Q&A messages, newest first; the page sent is marked read
        s.on("app/estate/qaMsg", r -> {
            String userId = s.userId(r);
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            List<JSONObject> messages = s.data.rows("qaMessages", x -> userId.equals(x.getString("userId")));
            messages.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
            JSONObject page = StubServer.page(messages, r.intParam("currentPage", 1), r.intParam("pageSize", 15));
            JSONArray items = new JSONArray();
            for (Object o : page.getJSONArray("result")) {
                JSONObject m = (JSONObject) o;
                m.put("read", true);
                JSONObject q = s.data.find("questions", "id", m.getString("questionId"));
                JSONObject asker = s.data.find("users", "userId", q.getString("userId"));
                JSONObject item = withUser(s, new JSONObject(true), m.getString("fromUserId"));
                item.put("content", m.getString("content"));
                item.put("pastTime", pastTime(m.getString("createTime")));
                item.put("questionId", q.getString("id"));
                item.put("questionContent", q.getString("content"));
                item.put("questionUserId", q.getString("userId"));
                item.put("questionNickName", asker.getString("nickName"));
                item.put("questionUserPicUrl", picUrl(s, asker));
                item.put("questionPastTime", pastTime(q.getString("createTime")));
                items.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("commentItems", items);
            result.put("totalNum", String.valueOf(messages.size()));
            page.put("result", result);
            return StubServer.ok(page);
        });
        // how many of the logged-in user's Q&A messages are unread
        s.on("app/estate/qaCountMsg", r -> {
            String userId = s.userId(r);
            if (userId == null) {
                return StubServer.fail(-1, "请先登录");
            }
            return StubServer.ok(String.valueOf(s.data.rows("qaMessages",
                    x -> userId.equals(x.getString("userId")) && !x.getBooleanValue("read")).size()));
        });

        // ---- replies and agrees of a building review ----

        // the replies to review id, oldest first, each with its own reply lines (REPLY, REPLYAT)
        s.on("app/estate/commentBuildingList", r -> {
            String commentId = r.param("id", "");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject reply : s.data.rows("commentReplies", x -> commentId.equals(x.getString("commentId")))) {
                JSONArray lines = new JSONArray();
                for (JSONObject sub : s.data.rows("commentReplies", x -> reply.getString("id").equals(x.getString("replyId")))) {
                    String type = sub.getString("replyType");
                    lines.add(line(s, type, sub.getString("userId"),
                            "REPLYAT".equals(type) ? sub.getString("atUserId") : reply.getString("userId"), sub.getString("content")));
                }
                JSONObject item = comment(s, reply);
                item.put("replyItems", lines);
                items.add(item);
            }
            int agrees = s.data.rows("commentAgrees", x -> commentId.equals(x.getString("commentId"))).size();
            return StubServer.ok(pageOfItems(items, r, agrees));
        });
        // who agreed with review {id}
        s.onPrefix("app/estate/commentAgreeList", r -> {
            String commentId = r.rest("app/estate/commentAgreeList");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject agree : s.data.rows("commentAgrees", x -> commentId.equals(x.getString("commentId")))) {
                rows.add(withUser(s, new JSONObject(true), agree.getString("userId")));
            }
            return StubServer.ok(StubServer.page(rows, r.intParam("currentPage", 1), r.intParam("pageSize", 15)));
        });
    }

    private static List<JSONObject> answers(StubServer s, String questionId) {
        return s.data.rows("qaAnswers", x -> questionId.equals(x.getString("questionId")));
    }

    /** A message for the user about the question, unless the user wrote it. */
    private static void message(StubServer s, String to, String from, JSONObject question, String content) {
        if (!to.equals(from)) {
            JSONObject row = new JSONObject(true);
            row.put("id", s.data.newId());
            row.put("userId", to);
            row.put("fromUserId", from);
            row.put("questionId", question.getString("id"));
            row.put("content", content);
            row.put("createTime", now());
            row.put("read", false);
            s.data.insert("qaMessages", row);
        }
    }

    /** An answer or review reply as the app reads it (Comment). */
    private static JSONObject comment(StubServer s, JSONObject row) {
        JSONObject item = withUser(s, new JSONObject(true), row.getString("userId"));
        item.put("id", row.getString("id"));
        item.put("content", row.getString("content"));
        item.put("pastTime", pastTime(row.getString("createTime")));
        return item;
    }

    /** One reply line (Replay): its type, author, the user it answers, text. */
    private static JSONObject line(StubServer s, String type, String from, String to, String content) {
        JSONObject line = new JSONObject(true);
        line.put("replyType", type);
        if (from != null) {
            line.put("fromUserId", from);
            line.put("fromUser", s.data.find("users", "userId", from).getString("nickName"));
        }
        if (to != null) {
            line.put("toUser", s.data.find("users", "userId", to).getString("nickName"));
        }
        line.put("content", content);
        return line;
    }

    /** {pageInfo, result: {commentItems, totalNum, totalAgreeNum}} */
    private static JSONObject pageOfItems(List<JSONObject> items, StubServer.Request r, int agrees) {
        JSONObject page = StubServer.page(items, r.intParam("currentPage", 1), r.intParam("pageSize", 15));
        JSONObject result = new JSONObject(true);
        result.put("commentItems", page.get("result"));
        result.put("totalNum", String.valueOf(items.size()));
        result.put("totalAgreeNum", String.valueOf(agrees));
        page.put("result", result);
        return page;
    }

    private static JSONObject withUser(StubServer s, JSONObject out, String userId) {
        JSONObject user = s.data.find("users", "userId", userId);
        out.put("userId", userId);
        out.put("nickName", user.getString("nickName"));
        out.put("userPicUrl", picUrl(s, user));
        return out;
    }

    private static String picUrl(StubServer s, JSONObject user) {
        String pic = user.getString("userPic");
        return pic == null || pic.isEmpty() || pic.startsWith("http") ? pic : s.url() + pic;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "刚刚", "5分钟前", "3小时前", or the day for anything older than a day. */
    private static String pastTime(String time) {
        String pattern = time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        long minutes;
        try {
            minutes = (System.currentTimeMillis() - new SimpleDateFormat(pattern).parse(time).getTime()) / 60000;
        } catch (ParseException e) {
            return time;
        }
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 24 * 60 ? minutes / 60 + "小时前" : time.substring(0, 10);
    }
}
