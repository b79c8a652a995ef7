// Part of the stand-in for the company's HTTP backend: the order hall, follows, grabs, deals, progress and cases.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.StandInServer.*;

/**
 * A demand is published by an owner: orderStatus 0 open, 2 dealt to dealWorker (in construction),
 * 3 finished by the worker, 4 confirmed by the owner. A grab (singleCode) is one worker's paid look
 * at an open demand: confirmOrder 0 viewed, 1 deal declared.
 */
final class Orders {
    private final StandInServer s;

    Orders(StandInServer s) {
        this.s = s;
        s.on("single/showOrders", this::hall);
        s.on("demand/showUserDemandDetails", q -> ok("获取成功",
                row(demand(q), q, q.meOrNull())));
        s.on("focus/on/addFocusOn", this::follow);
        s.on("focus/on/showMyFocusOn", this::followed);
        s.on("single/buyOeders", this::grab);
        s.on("single/showRobbery", this::grabbed);
        s.on("single/dealOeders", this::deal);
        s.on("single/deleteRobbery", this::dropGrab);
        s.on("single/updateDealDemand", this::cancelDeal);
        s.on("single/showDealDemand", q -> ok("获取成功", dealt(q, q.i("orderStatus", 2), -1)));
        s.on("single/showCompleteDemand", q -> ok("获取成功", dealt(q, 3, 4)));
        s.on("progress/getProgress", this::progress);
        s.on("progress/addProgress", this::addProgress);
        s.on("type/work/showWorkDetails", q -> {
            String me = q.me().getString("workerCode");
            List<JSONObject> cases = s.rows("cases", c -> is(c.get("workerCode"), me));
            cases.sort(Comparator.comparing((JSONObject c) -> c.getString("complateTime")).reversed());
            return ok("获取成功", obj("workCase", cases));
        });
        s.on("type/work/showWorkerCase", q -> ok("获取成功",
                s.need("cases", "caseCode", q.need("caseCode", "案例不存在"), "案例不存在")));
        s.on("type/work/deleteCaseWork", this::deleteCase);
    }

    private JSONObject demand(Req q) {
        return s.need("demands", "demandCode", q.need("demandCode", "订单不存在"), "订单不存在");
    }

    private JSONObject grab(String worker, Object demandCode) {
        List<JSONObject> g = s.rows("grabs", r -> is(r.get("workerCode"), worker) && is(r.get("demandCode"), demandCode));
        return g.isEmpty() ? null : g.get(0);
    }

    /** A demand as the app reads it, for the asking worker: his follow, his grab, the owner's phone if he paid for it, the distance. */
    private JSONObject row(JSONObject d, Req q, JSONObject me) {
        JSONObject r = copy(d, "dealWorker", "dealTime");
        String wc = me == null ? null : me.getString("workerCode"), code = d.getString("demandCode");
        JSONObject owner = s.find("users", "userCode", d.get("userCode"));
        JSONObject g = wc == null ? null : grab(wc, code);
        if (owner != null) {
            r.put("user", copy(owner, "userPhone"));
            r.put("ownerName", owner.getString("nickname"));
            r.put("ownerPhone", g != null || wc != null && is(wc, d.get("dealWorker")) ? owner.getString("userPhone") : "");
        }
        if (g != null) r.put("singleCode", g.getString("singleCode"));
        r.put("isCaseFocusOn", s.rows("follows", f -> is(f.get("clientCode"), wc) && is(f.get("targetCode"), code)).isEmpty() ? 0 : 1);
        double lat = q.d("latitude", 0), lng = q.d("longitude", 0);
        if (lat != 0 || lng != 0) {
            double km = km(lat, lng, d.getDoubleValue("latitude"), d.getDoubleValue("longitude"));
            r.put("distance", Math.round(km * 100) / 100.0);
            r.put("distanceStr", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
        }
        return r;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A range code of the filter assets: "a-b" is a ≤ v &lt; b, "a-" is v ≥ a. */
    private static boolean inRange(String code, double v) {
        if (code == null) return true;
        String[] p = code.split("-", -1);
        try {
            double lo = p[0].isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(p[0]);
            double hi = p.length < 2 || p[1].isEmpty() ? Double.POSITIVE_INFINITY : Double.parseDouble(p[1]);
            return v >= lo && v < hi;
        } catch (NumberFormatException e) {
            throw new Fail("筛选条件不正确");
        }
    }

    /**
     * Open demands of the city (final param city), filtered by category (workType = screenId),
     * search text, district (region), budget and area ranges (budgetFee in yuan, houseArea in ㎡),
     * rooms (4 = four or more), distance in km; sorted by houseSortId: 0 newest, 1 nearest, 2 biggest budget.
     */
    private Reply hall(Req q) {
        JSONObject me = q.meOrNull();
        String city = q.s("city"), text = q.s("searchResult") != null ? q.s("searchResult") : q.s("villageName");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : s.rows("demands", d -> d.getIntValue("orderStatus") < 2)) {
            if (city != null && !city.replace("市", "").equals(d.getString("city").replace("市", ""))) continue;
            if (q.s("workType") != null && !is(d.get("workType"), q.s("workType"))) continue;
            if (text != null && !(d.getString("villageName") + d.getString("address") + d.getString("workContent")
                    + d.getString("workName")).contains(text)) continue;
            if (q.s("region") != null && !q.s("region").equals(d.getString("area"))) continue;
            if (!inRange(q.s("budgetFee"), d.getDoubleValue("budgetFee") * 10000)) continue;
            if (!inRange(q.s("houseArea"), d.getDoubleValue("houseArea"))) continue;
            int rooms = q.i("room", 0), r = d.getIntValue("room");
            if (rooms > 0 && (rooms >= 4 ? r < rooms : r != rooms)) continue;
            JSONObject row = row(d, q, me);
            if (q.s("distance") != null && !(row.containsKey("distance") && row.getDoubleValue("distance") <= q.d("distance", 0))) continue;
            list.add(row);
        }
        String sort = q.s("houseSortId");
        list.sort("1".equals(sort) ? Comparator.comparing((JSONObject d) -> d.getDoubleValue("distance"))
                : "2".equals(sort) ? Comparator.comparing((JSONObject d) -> d.getDoubleValue("budgetFee")).reversed()
                : Comparator.comparing((JSONObject d) -> d.getString("releaseTimne")).reversed());
        return ok("获取成功", page(list, q));
    }

    private Reply follow(Req q) {
        String me = q.me().getString("workerCode");
        String code = s.need("demands", "demandCode", q.need("targetCode", "订单不存在"), "订单不存在").getString("demandCode");
        int type = q.i("targetType", 10);
        List<JSONObject> f = s.rows("follows", r -> is(r.get("clientCode"), me) && is(r.get("targetCode"), code)
                && r.getIntValue("targetType") == type);
        if (!f.isEmpty()) {
            s.table("follows").removeAll(f);
            return ok("已取消关注", null);
        }
        s.table("follows").add(obj("clientCode", me, "targetCode", code, "targetType", type, "createTime", now(TIME)));
        return ok("关注成功", null);
    }

    private Reply followed(Req q) {
        JSONObject w = q.me();
        int type = q.i("targetType", 10);
        List<JSONObject> f = s.rows("follows", r -> is(r.get("clientCode"), w.get("workerCode")) && r.getIntValue("targetType") == type);
        f.sort(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : f) {
            JSONObject d = s.find("demands", "demandCode", r.get("targetCode"));
            if (d != null) out.add(row(d, q, w));
        }
        return ok("获取成功", page(out, q));
    }

    private Reply grab(Req q) {
        JSONObject w = q.me(), d = demand(q);
        String wc = w.getString("workerCode"), code = d.getString("demandCode");
        check(d.getIntValue("orderStatus") < 2, "该订单已被其他师傅接走");
        check(grab(wc, code) == null, "您已抢过该单");
        int price = s.city(q).getIntValue("grabDemandScore");
        Accounts.spend(w, price);
        s.table("grabs").add(obj("singleCode", s.nextCode("S"), "demandCode", code, "workerCode", wc,
                "confirmOrder", 0, "createTime", now(TIME)));
        return ok("抢单成功，消耗" + price + "积分，可查看业主联系方式", null);
    }

    /** The worker's grabs with that confirmOrder, newest first; a demand dealt to him has left these lists. */
    private Reply grabbed(Req q) {
        JSONObject w = q.me();
        String wc = w.getString("workerCode");
        int confirm = q.i("confirmOrder", 0);
        List<JSONObject> g = s.rows("grabs", r -> is(r.get("workerCode"), wc) && r.getIntValue("confirmOrder") == confirm);
        g.sort(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : g) {
            JSONObject d = s.find("demands", "demandCode", r.get("demandCode"));
            if (d != null && !is(wc, d.get("dealWorker"))) out.add(row(d, q, w));
        }
        return ok("获取成功", page(out, q));
    }

    private Reply deal(Req q) {
        JSONObject w = q.me(), d = demand(q);
        JSONObject g = grab(w.getString("workerCode"), d.get("demandCode"));
        check(g != null, "您还没有抢这个单");
        check(d.getIntValue("orderStatus") < 2, "订单状态已变更，无法操作");
        boolean confirm = q.i("confirmOrder", 1) == 1;
        g.put("confirmOrder", confirm ? 1 : 0);
        return ok(confirm ? "已确认达成施工，等待业主确认" : "订单已取消", null);
    }

    private Reply dropGrab(Req q) {
        JSONObject w = q.me();
        JSONObject g = s.find("grabs", "singleCode", q.need("singleCode", "记录不存在"));
        check(g != null && is(g.get("workerCode"), w.get("workerCode")), "记录不存在");
        s.table("grabs").remove(g);
        return ok("订单已删除", null);
    }

    /** The worker gives up a deal in construction: the demand is open again and his grab is gone. */
    private Reply cancelDeal(Req q) {
        JSONObject w = q.me(), d = demand(q);
        String wc = w.getString("workerCode");
        check(is(wc, d.get("dealWorker")) && d.getIntValue("orderStatus") == 2, "该订单不在施工中");
        d.put("orderStatus", 0);
        d.put("dealWorker", "");
        d.remove("dealTime");
        s.table("grabs").removeAll(s.rows("grabs", r -> is(r.get("workerCode"), wc) && is(r.get("demandCode"), d.get("demandCode"))));
        return ok("订单已取消", null);
    }

    private List<JSONObject> dealt(Req q, int status, int status2) {
        JSONObject w = q.me();
        List<JSONObject> list = s.rows("demands", d -> is(d.get("dealWorker"), w.get("workerCode"))
                && (d.getIntValue("orderStatus") == status || d.getIntValue("orderStatus") == status2));
        list.sort(Comparator.comparing((JSONObject d) -> d.getString("dealTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : list) out.add(row(d, q, w));
        return out;
    }

    private Reply progress(Req q) {
        String code = demand(q).getString("demandCode");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : s.rows("progress", p -> is(p.get("demandCode"), code))) {
            JSONObject w = s.find("workers", "workerCode", p.get("workerCode"));
            JSONObject r = copy(p);
            r.put("workerName", w == null ? "" : w.getString("workerName"));
            r.put("workerIcon", w == null ? "" : w.getString("workerIcon"));
            list.add(r);
        }
        list.sort(Comparator.comparing((JSONObject p) -> p.getString("uploadTime")).reversed());
        return ok("获取成功", list);
    }

    /** A progress node (workState 0) or the completion (1, the demand awaits the owner's confirmation). */
    private Reply addProgress(Req q) {
        JSONObject w = q.me(), d = demand(q);
        check(is(w.get("workerCode"), d.get("dealWorker")) && d.getIntValue("orderStatus") == 2, "订单状态不允许上传进度");
        String summary = q.need("workSummary", "请输入施工进度说明");
        int state = q.i("workState", 0);
        JSONArray images = new JSONArray();
        for (String f : q.files("images")) images.add(obj("filePath", f));
        s.table("progress").add(obj("workerProgressId", s.nextId(), "workerProgressCode", s.nextCode("G"),
                "demandCode", d.get("demandCode"), "workerCode", w.get("workerCode"), "userCode", d.get("userCode"),
                "workState", state, "workSummary", summary, "uploadTime", now(TIME), "images", images));
        if (state == 1) {
            d.put("orderStatus", 3);
            d.put("workCompleteDate", now(TIME));
        }
        return ok(state == 1 ? "已提交完工，等待业主确认" : "进度上传成功", null);
    }

    private Reply deleteCase(Req q) {
        JSONObject w = q.me();
        JSONObject c = s.find("cases", "caseCode", q.need("caseCode", "案例不存在"));
        check(c != null && is(c.get("workerCode"), w.get("workerCode")), "案例不存在");
        s.table("cases").remove(c);
        return ok("案例已删除", null);
    }

    // ---- the owners' side (their own app), for the hooks ----

    static void accept(StandInServer s, String code) {
        JSONObject d = s.find("demands", "demandCode", code);
        if (d == null || d.getIntValue("orderStatus") >= 2) throw new IllegalStateException("no open order " + code);
        List<JSONObject> g = s.rows("grabs", r -> is(r.get("demandCode"), code) && r.getIntValue("confirmOrder") == 1);
        if (g.isEmpty()) throw new IllegalStateException("no worker declared a deal on " + code);
        String worker = g.get(0).getString("workerCode");
        d.put("orderStatus", 2);
        d.put("dealWorker", worker);
        d.put("dealTime", now(TIME));
        s.table("notices").add(obj("noticeId", s.nextId(), "noticeType", 4, "clientCode", worker, "noticeTitle", "订单已达成",
                "noticeContent", "业主已确认与您达成施工：" + d.getString("villageName"), "noticeDateTime", now(TIME),
                "bindTargetCode", code));
    }

    static String confirm(StandInServer s, String code) {
        JSONObject d = s.find("demands", "demandCode", code);
        if (d == null || d.getIntValue("orderStatus") != 3) throw new IllegalStateException("order " + code + " awaits no confirmation");
        d.put("orderStatus", 4);
        JSONArray images = new JSONArray();
        List<JSONObject> nodes = s.rows("progress", p -> is(p.get("demandCode"), code));
        nodes.sort(Comparator.comparing((JSONObject p) -> p.getString("uploadTime")));
        for (JSONObject p : nodes) images.addAll(p.getJSONArray("images"));
        if (images.isEmpty()) images.addAll(d.getJSONArray("images"));
        String caseCode = s.nextCode("C");
        JSONObject c = obj("caseCode", caseCode, "caseId", s.nextId(), "workerCode", d.get("dealWorker"),
                "workTypeO", d.getIntValue("demandType") == 3 ? d.getString("workName") : d.getString("demandTypeStr"),
                "workStyle", d.get("screenName"), "decorationContent", d.get("workContent"), "caseCity", d.get("city"), "caseArea", d.get("area"), "category", d.get("workType"),
                "beginTime", d.getString("dealTime") != null ? d.getString("dealTime") : d.getString("planConstructDate"),
                "complateTime", now(TIME), "images", images);
        for (String k : new String[]{"demandCode", "villageName", "address", "room", "hall", "houseArea", "demandSummary"}) {
            c.put(k, d.get(k));
        }
        s.table("cases").add(c);
        return caseCode;
    }
}
