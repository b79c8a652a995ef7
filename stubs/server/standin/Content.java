// Part of the stand-in for the company's HTTP backend: catalogue, cities, summaries, adverts, articles, Q&A, notices, chat profiles.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.*;

final class Content {
    private final StandInServer s;

    Content(StandInServer s) {
        this.s = s;
        s.on("category/showCategory", q -> {
            int type = q.i("screenType", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : s.rows("categories", c -> c.getIntValue("screenType") == type)) out.add(copy(c, "screenType"));
            return ok("获取成功", out);
        });
        s.on("address/showArea", this::areas);
        s.on("address/getCitySet", q -> ok("获取成功", copy(s.city(q), "areas")));
        s.on("common/getSummaryData", q -> ok("获取成功",
                s.need("summaries", "setKey", q.need("keyOrdinal", "记录不存在"), "记录不存在")));
        s.on("advert/showAdvert", this::adverts);
        s.on("advert/showAdvertInfo", q -> {
            JSONObject a = s.need("adverts", "advertUrl", q.need("id", "记录不存在"), "记录不存在");
            check(a.getIntValue("jumpType") == 1, "记录不存在");
            return ok("获取成功", obj("title", a.get("title"), "content", a.get("content"), "create_time", a.get("create_time")));
        });
        s.on("article/showArticle", this::articles);
        s.on("article/articleInfo", this::article);
        s.on("article/articleComments", this::comments);
        s.on("article/articleComment", this::comment);
        s.on("article/articleLike", this::like);
        s.on("worker/getQuestionsList", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : page(s.rows("questions", a -> true), q)) out.add(copy(a, "answer"));
            return ok("获取成功", out);
        });
        s.on("worker/getQuestionsInfo", q -> {
            JSONObject a = s.need("questions", "id", q.need("id", "记录不存在"), "记录不存在");
            a.put("pageView", a.getIntValue("pageView") + 1);
            return ok("获取成功", a);
        });
        s.on("notice/showNewNotice", q -> {
            JSONObject w = q.me();
            return ok("获取成功", obj("system", newest(w, 0), "news", newest(w, 4), "information", newest(w, 1)));
        });
        s.on("notice/noticeList", q -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : page(notices(q.me(), q.i("noticeType", 0)), q)) out.add(copy(n, "noticeType"));
            return ok("获取成功", out);
        });
        s.on("easemob/userInfo", this::chatProfile);
    }

    /** The districts of the request's city; an unknown city has none. */
    private Reply areas(Req q) {
        JSONObject c = q.s("city") == null ? s.city(q) : s.cityNamed(q.s("city"));
        JSONArray out = new JSONArray();
        if (c != null) for (Object a : c.getJSONArray("areas")) out.add(obj("area", a));
        return ok(c == null ? "暂未开通该城市" : "获取成功", out);
    }

    /** The adverts of a type that run now, for every city or the request's. */
    private Reply adverts(Req q) {
        int type = q.i("advertType", 0);
        String time = now(TIME), city = q.s("city");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.rows("adverts", a -> a.getIntValue("advertType") == type)) {
            String c = a.getString("city"), end = a.getString("advertEndTime");
            if (a.getString("advertStartTime").compareTo(time) > 0 || end != null && !end.isEmpty() && end.compareTo(time) < 0) continue;
            if (c.isEmpty() || city == null || c.replace("市", "").equals(city.replace("市", ""))) {
                out.add(copy(a, "title", "content", "create_time"));
            }
        }
        return ok("获取成功", out);
    }

    private int count(int object, Object code, int type) {
        return s.rows("likes", l -> l.getIntValue("likeObject") == object && is(l.get("likeCode"), code)
                && l.getIntValue("likeType") == type).size();
    }

    private List<JSONObject> likes(int object, Object code, JSONObject me) {
        return s.rows("likes", l -> l.getIntValue("likeObject") == object && is(l.get("likeCode"), code)
                && me != null && is(l.get("userCode"), me.get("workerCode")));
    }

    private JSONObject article(JSONObject a, String... drop) {
        JSONObject r = copy(a, drop);
        r.put("agreeNum", count(0, a.get("articleCode"), 0));
        r.put("opposeNum", count(0, a.get("articleCode"), 1));
        return r;
    }

    private Reply articles(Req q) {
        int type = q.i("articleType", 2);
        List<JSONObject> list = s.rows("articles", a -> a.getIntValue("articleType") == type);
        list.sort(Comparator.comparing((JSONObject a) -> a.getString("publishDatetime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : page(list, q)) out.add(article(a, "content"));
        return ok("获取成功", out);
    }

    /** The article with its counts and the asking worker's vote as isLike "code_0" (agree) / "code_1" (oppose), or "". */
    private Reply article(Req q) {
        JSONObject a = s.need("articles", "articleCode", q.need("articleCode", "文章不存在"), "文章不存在");
        List<JSONObject> vote = likes(0, a.get("articleCode"), q.meOrNull());
        JSONObject r = article(a);
        r.put("isLike", vote.isEmpty() ? "" : a.getString("articleCode") + "_" + vote.get(0).getIntValue("likeType"));
        return ok("获取成功", r);
    }

    /** A comment as the app reads it (ArticleCommentEntity): commId its own id, articleCommId the comment it replies to (0 for none); isLike "0" or "1". */
    private JSONObject comment(JSONObject c, JSONObject me) {
        JSONObject r = copy(c, "parentId", "memberCode");
        r.put("commId", c.get("articleCommId"));
        r.put("articleCommId", c.getIntValue("parentId"));
        r.put("agreeNum", count(1, c.get("articleCommCode"), 0));
        r.put("isLike", likes(1, c.get("articleCommCode"), me).isEmpty() ? "0" : "1");
        return r;
    }

    private Reply comments(Req q) {
        String code = s.need("articles", "articleCode", q.need("articleCode", "文章不存在"), "文章不存在").getString("articleCode");
        JSONObject me = q.meOrNull();
        List<JSONObject> top = s.rows("comments", c -> is(c.get("articleCode"), code) && c.getIntValue("parentId") == 0);
        top.sort(Comparator.comparing((JSONObject c) -> c.getString("publishDatetime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(top, q)) {
            JSONObject r = comment(c, me);
            List<JSONObject> replies = new ArrayList<>();
            for (JSONObject k : s.rows("comments", k -> is(k.get("parentId"), c.get("articleCommId")))) replies.add(comment(k, me));
            r.put("comments", replies);
            out.add(r);
        }
        return ok("获取成功", out);
    }

    /** A comment (commId 0) or a reply to the comment commId names, one level deep. */
    private Reply comment(Req q) {
        JSONObject w = q.me();
        String code = s.need("articles", "articleCode", q.need("articleCode", "文章不存在"), "文章不存在").getString("articleCode");
        String text = q.need("commentContent", "请输入评论内容");
        int parent = q.i("commId", 0);
        if (parent > 0) {
            JSONObject p = s.find("comments", "articleCommId", parent);
            check(p != null && is(p.get("articleCode"), code), "评论不存在");
            if (p.getIntValue("parentId") != 0) parent = p.getIntValue("parentId");
        }
        String name = w.getString("workerName");
        s.table("comments").add(obj("articleCommId", s.nextId(), "articleCommCode", s.nextCode("M"), "articleCode", code,
                "parentId", parent, "memberCode", w.get("workerCode"), "memberId", w.get("workerId"),
                "memberName", name == null || name.isEmpty() ? w.get("workerPhone") : name, "memberIcon", w.get("workerIcon"),
                "replyName", parent > 0 && q.s("replyName") != null ? q.s("replyName") : "", "commentContent", text,
                "publishDatetime", now(TIME)));
        return ok(parent > 0 ? "回复成功" : "评论成功", null);
    }

    /** likeObject 0: the worker's vote on an article (likeType 0 agree, 1 oppose); 1: his like on a comment (0 add, 1 remove). */
    private Reply like(Req q) {
        JSONObject w = q.me();
        int object = q.i("likeObject", 0), type = q.i("likeType", 0);
        String code = q.need("likeCode", "点赞对象不存在");
        check(type == 0 || type == 1, "点赞类型不正确");
        s.need(object == 0 ? "articles" : "comments", object == 0 ? "articleCode" : "articleCommCode", code,
                object == 0 ? "文章不存在" : "评论不存在");
        List<JSONObject> mine = likes(object, code, w);
        if (object == 0 || type == 1) s.table("likes").removeAll(mine);
        if (object == 0 || type == 0 && mine.isEmpty()) {
            s.table("likes").add(obj("likeObject", object, "likeCode", code, "userCode", w.get("workerCode"), "likeType", type));
        }
        return ok(object == 0 ? (type == 0 ? "点赞成功" : "已标记为没用") : (type == 0 ? "点赞成功" : "已取消点赞"), null);
    }

    /** The notices of a type for this worker (addressed to him or to all), newest first. */
    private List<JSONObject> notices(JSONObject w, int type) {
        List<JSONObject> list = s.rows("notices", n -> n.getIntValue("noticeType") == type
                && (n.getString("clientCode").isEmpty() || is(n.get("clientCode"), w.get("workerCode"))));
        list.sort(Comparator.comparing((JSONObject n) -> n.getString("noticeDateTime")).reversed());
        return list;
    }

    private JSONObject newest(JSONObject w, int type) {
        List<JSONObject> list = notices(w, type);
        return list.isEmpty() ? null : obj("noticeContent", list.get(0).get("noticeContent"),
                "noticeDateTime", list.get(0).get("noticeDateTime"));
    }

    /** The chat profile of an owner or a worker; userId is the code asked for. */
    private Reply chatProfile(Req q) {
        String code = q.need("code", "用户不存在");
        JSONObject u = s.find("users", "userCode", code);
        if (u != null) return ok("获取成功", obj("userId", code, "nickname", u.get("nickname"), "icon", u.get("userIcon")));
        JSONObject w = s.need("workers", "workerCode", code, "用户不存在");
        String name = w.getString("workerName");
        return ok("获取成功", obj("userId", code, "nickname", name == null || name.isEmpty() ? w.get("workerPhone") : name,
                "icon", w.get("workerIcon")));
    }
}
