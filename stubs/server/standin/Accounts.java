// Part of the stand-in for the company's HTTP backend: workers, SMS codes, points, payments, refunds, invites, feedback, bills.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.*;

final class Accounts {
    /** SMS code purposes by type (Constant.INTERFACE_*). */
    private static final String[] PURPOSES = {"注册", "找回密码", "更换手机号", "找款式申请", "补充申请", "修改登录密码", "邀请注册", "立即预约"};
    private static final String[] WAGE_UNITS = {"元/小时", "元/天", "元/平米"};
    private static final String[] TEXT_KEYS = {"workerName", "motto", "age", "workAge", "nativePlace", "workUnit",
            "introduction", "specialty", "workTypeO", "workTypeOCode", "workTypeS", "workTypeSCode", "workTypeT",
            "workTypeTCode", "workTime", "endTime"};
    private static final String[] INT_KEYS = {"workerSex", "hourlyWageType", "workTimeType"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private final StandInServer s;

    Accounts(StandInServer s) {
        this.s = s;
        s.on("common/sendCode", this::sendCode);
        s.on("worker/register", this::register);
        s.on("worker/doLogin", this::login);
        s.on("worker/forgetPassword", this::forgetPassword);
        s.on("worker/updatePhone", this::updatePhone);
        s.on("worker/getInfo", q -> ok("获取成功", info(q.me())));
        s.on("worker/setInfo", this::setInfo);
        s.on("worker/addWorkerAction", this::authenticate);
        s.on("worker/refresh", this::refresh);
        s.on("type/work/payScore", this::payScore);
        s.on("pay/rechargePanel", this::rechargePanel);
        s.on("pay/rechargeInit", this::rechargeInit);
        s.on("worker/addWorkerAncillary", this::join);
        s.on("pay/paySuccess", q -> ok(settle(s, q.need("no", "订单号不能为空")), null));
        s.on("pay/alipayNotify", q -> ok(settle(s, q.need("out_trade_no", "订单号不能为空")), null));
        s.on("worker/outWorkerAncillary", this::applyRefund);
        s.on("worker/outWorkerAncillaryInfo", q -> {
            JSONObject r = refund(q.me());
            return r == null ? ok("暂无退款申请", null) : ok("获取成功", copy(r));
        });
        s.on("worker/deleteOutWorkerAncillary", this::withdrawRefund);
        s.on("score/myInviteInfo", this::invites);
        s.on("common/feedback", this::feedback);
        s.on("record/bill/showUserBillType", this::billTypes);
        s.on("record/bill/addUserBillType", this::addBillType);
        s.on("record/bill/deleteUserBillType", this::deleteBillType);
        s.on("record/bill/addBill", this::addBill);
        s.on("record/bill/showUserDayBill", this::dayBills);
        s.on("record/bill/showUserTypeBill", this::typeBills);
    }

    // ---- account ----

    private Reply sendCode(Req q) {
        String phone = q.need("phone", "请输入手机号");
        int type = q.i("type", 0);
        check(type >= 0 && type < PURPOSES.length, "验证码类型不正确");
        boolean known = s.find("workers", "workerPhone", phone) != null;
        check(type != 0 || !known, "该手机号已注册");
        check(!(type == 1 || type == 2 || type == 5) || known, "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.table("codes").removeAll(s.rows("codes", c -> is(c.get("phone"), phone) && c.getIntValue("type") == type));
        s.table("codes").add(obj("phone", phone, "type", type, "code", code, "time", System.currentTimeMillis()));
        s.text(phone + ": 您的验证码是 " + code + "（" + PURPOSES[type] + "）");
        return ok("验证码已发送", null);
    }

    /** A code is good once, for five minutes, for the phone and purpose it was sent for. */
    private void useCode(String phone, int type, String code) {
        check(code != null, "请输入验证码");
        List<JSONObject> c = s.rows("codes", r -> is(r.get("phone"), phone) && r.getIntValue("type") == type);
        check(!c.isEmpty() && code.equals(c.get(0).getString("code")), "验证码错误");
        check(System.currentTimeMillis() - c.get(0).getLongValue("time") < 5 * 60_000, "验证码已过期，请重新获取");
        s.table("codes").remove(c.get(0));
    }

    private Reply register(Req q) {
        String phone = q.need("phone", "请输入手机号");
        check(phone.matches("1\\d{10}"), "手机号格式不正确");
        String pwd = q.need("password", "请输入密码");
        check(s.find("workers", "workerPhone", phone) == null, "该手机号已注册");
        useCode(phone, 0, q.s("code"));
        // The city comes by name (an id is taken too); the worker keeps its full name.
        JSONObject city = s.cityNamed(q.s("serviceCity"));
        String name = q.s("workerName") == null ? "" : q.s("workerName");
        JSONObject w = obj("workerId", s.nextId(), "workerCode", s.nextCode("W"), "workerPhone", phone,
                "workerPwd", pwd, "workerName", name, "workerSex", 0, "workerIcon", "",
                "serviceCity", city != null ? city.getString("city") : q.s("serviceCity"),
                "invitePhone", q.s("invitePhone"), "workerScore", 0, "registerTime", now(TIME), "refreshTime", now(TIME),
                "isAuthentication", false, "isRecommend", false, "workerState", 0, "certificateImgs", new JSONArray(),
                "hourlyWage", "", "hourlyWageType", 0, "workTimeType", 0);
        s.table("workers").add(w);
        JSONObject inviter = q.s("invitePhone") == null ? null : s.find("workers", "workerPhone", q.s("invitePhone"));
        if (inviter != null) {
            int score = (city != null ? city : s.city(q)).getIntValue("inviteWrokerScore");
            s.table("invites").add(obj("inviterCode", inviter.getString("workerCode"), "invitUserType", 1,
                    "name", name.isEmpty() ? phone : name, "phone", phone, "icon", "", "time", now(TIME), "score", score));
            inviter.put("workerScore", inviter.getIntValue("workerScore") + score);
        }
        return ok("注册成功，请登录", null);
    }

    private Reply login(Req q) {
        String phone = q.need("phone", "请输入手机号");
        String pwd = q.need("password", "请输入密码");
        JSONObject w = s.need("workers", "workerPhone", phone, "该手机号未注册");
        check(pwd.equals(w.getString("workerPwd")), "密码错误");
        return ok("登录成功", profile(w));
    }

    /** type 0: forgotten password (code purpose 1); type 1: password change (code purpose 5). */
    private Reply forgetPassword(Req q) {
        String phone = q.need("phone", "请输入手机号");
        JSONObject w = s.need("workers", "workerPhone", phone, "该手机号未注册");
        String pwd = q.need("newPassword", "请输入新密码");
        int type = q.i("type", 0);
        useCode(phone, type == 1 ? 5 : 1, q.s("code"));
        w.put("workerPwd", pwd);
        return ok(type == 1 ? "密码修改成功" : "密码重置成功，请用新密码登录", null);
    }

    private Reply updatePhone(Req q) {
        String phone = q.need("phone", "请输入原手机号");
        String newPhone = q.need("newPhone", "请输入新手机号");
        check(newPhone.matches("1\\d{10}"), "新手机号格式不正确");
        JSONObject w = s.need("workers", "workerPhone", phone, "该手机号未注册");
        check(s.find("workers", "workerPhone", newPhone) == null, "该手机号已被使用");
        useCode(phone, 2, q.s("code"));
        w.put("workerPhone", newPhone);
        return ok("手机号更换成功", null);
    }

    /** The worker as the app reads it: no password, the wage with its unit. */
    static JSONObject profile(JSONObject w) {
        JSONObject p = copy(w, "workerPwd", "iDCardSFile", "iDCardTFile");
        String wage = w.getString("hourlyWage");
        int unit = Math.max(0, Math.min(2, w.getIntValue("hourlyWageType")));
        p.put("hourlyWage", wage == null || wage.isEmpty() ? "" : wage + WAGE_UNITS[unit]);
        return p;
    }

    private JSONObject info(JSONObject w) {
        JSONObject r = refund(w);
        return obj("tips", r == null ? "" : r.getString("tips"), "refundState", r == null ? "" : r.getString("refundState"),
                "workerInfo", profile(w));
    }

    private Reply setInfo(Req q) {
        JSONObject w = q.me();
        for (String k : TEXT_KEYS) if (q.has(k)) w.put(k, q.s(k) == null ? "" : q.s(k));
        for (String k : INT_KEYS) if (q.s(k) != null) w.put(k, q.i(k, 0));
        if (q.has("serviceCity")) {
            JSONObject city = s.cityNamed(q.s("serviceCity"));
            w.put("serviceCity", city != null ? city.getString("city") : q.s("serviceCity"));
        }
        if (q.has("hourlyWage")) {
            String wage = q.s("hourlyWage") == null ? "" : q.s("hourlyWage").split("元")[0].trim();
            check(wage.isEmpty() || wage.matches("\\d+(\\.\\d+)?"), "时薪格式不正确");
            w.put("hourlyWage", wage);
        }
        if (q.file("iconFile") != null) w.put("workerIcon", q.file("iconFile"));
        // Only the work settings send the wage unit, and with it the whole certificate list: the
        // kept ones (certificateImgsJson) and the new uploads (certificateFiles).
        if (q.has("hourlyWageType")) {
            JSONArray list = new JSONArray();
            if (q.s("certificateImgsJson") != null) {
                for (Object o : JSON.parseArray(q.s("certificateImgsJson"))) {
                    String path = ((JSONObject) o).getString("filePath");
                    list.add(obj("filePath", path.startsWith(s.address()) ? path.substring(s.address().length()) : path));
                }
            }
            for (String f : q.files("certificateFiles")) list.add(obj("filePath", f));
            w.put("certificateImgs", list);
        }
        return ok("保存成功", profile(w));
    }

    private Reply authenticate(Req q) {
        JSONObject w = q.me();
        String front = q.file("iDCardSFile"), back = q.file("iDCardTFile");
        check(front != null, "请上传身份证正面照片");
        check(back != null, "请上传身份证反面照片");
        w.put("iDCardSFile", front);
        w.put("iDCardTFile", back);
        w.put("isAuthentication", true);
        return ok("实名认证成功", null);
    }

    // ---- points and payments ----

    static void spend(JSONObject w, int price) {
        check(w.getIntValue("workerScore") >= price, "积分不足，请先充值");
        w.put("workerScore", w.getIntValue("workerScore") - price);
    }

    private Reply refresh(Req q) {
        JSONObject w = q.me();
        int price = s.city(q).getIntValue("workeRefreshScore");
        spend(w, price);
        w.put("refreshTime", now(TIME));
        return ok("刷新成功，消耗" + price + "积分", null);
    }

    /** A price, not a charge: 3 grabbing an order, 6 refreshing the ranking. */
    private Reply payScore(Req q) {
        int t = q.i("citySetType", -1);
        String key = t == 3 ? "grabDemandScore" : t == 6 ? "workeRefreshScore" : null;
        check(key != null, "未知的收费类型");
        return ok("获取成功", s.city(q).getIntValue(key));
    }

    private Reply rechargePanel(Req q) {
        JSONObject city = s.cityNamed(q.s("serviceCity"));
        String name = (city != null ? city : s.city(q)).getString("city");
        return ok("获取成功", s.rows("rechargePanels", r -> r.getString("rechargePanelCity").isEmpty()
                || name.equals(r.getString("rechargePanelCity"))));
    }

    private Reply rechargeInit(Req q) {
        JSONObject w = q.me();
        JSONObject panel = s.need("rechargePanels", "rechargePanelId", q.s("rechargePanelId"), "充值套餐不存在");
        return ok("订单已创建", order(q, w, "recharge", panel.getBigDecimal("payMoney"), panel.getIntValue("rechargeValue")));
    }

    private Reply join(Req q) {
        JSONObject w = q.me();
        check(!w.getBooleanValue("isRecommend"), "您已加入推荐师傅");
        return ok("订单已创建", order(q, w, "join", s.city(q).getBigDecimal("recommendMoney"), 0));
    }

    /** An unpaid order; the reply is what the pay SDK takes: Alipay's order string (1; Alipay reports the payment to its notify_url) or WeChat's PayReq fields (2). */
    private Object order(Req q, JSONObject w, String kind, BigDecimal money, int points) {
        int payType = q.i("payType", 0);
        check(payType == 1 || payType == 2, "请选择支付方式");
        String no = s.nextCode("P");
        s.table("rechargeOrders").add(obj("no", no, "kind", kind, "workerCode", w.getString("workerCode"),
                "money", money, "points", points, "payType", payType, "paid", false, "createTime", now(TIME)));
        if (payType == 1) {
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + money
                    + "&notify_url=" + s.address().replace(":", "%3A").replace("/", "%2F") + "interface%2Fpay%2FalipayNotify&sign=stand-in";
        }
        return obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", "wx" + no, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(RANDOM.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "stand-in", "no", no);
    }

    /** Pays an existing unpaid order, once: a recharge adds its points, a join fee makes the worker recommended. */
    static String settle(StandInServer s, String no) {
        JSONObject o = s.need("rechargeOrders", "no", no, "订单不存在");
        check(!o.getBooleanValue("paid"), "订单已支付");
        JSONObject w = s.need("workers", "workerCode", o.getString("workerCode"), "用户不存在");
        o.put("paid", true);
        o.put("payTime", now(TIME));
        if ("join".equals(o.getString("kind"))) {
            w.put("isRecommend", true);
            return "支付成功，您已加入推荐师傅";
        }
        w.put("workerScore", w.getIntValue("workerScore") + o.getIntValue("points"));
        return "支付成功，" + o.getIntValue("points") + "积分已到账";
    }

    private JSONObject refund(JSONObject w) {
        return s.find("refunds", "workerCode", w.getString("workerCode"));
    }

    private Reply applyRefund(Req q) {
        JSONObject w = q.me();
        check(w.getBooleanValue("isRecommend"), "您还未加入推荐师傅");
        int type = q.i("refundType", 0);
        String account = q.need(type == 0 ? "refundAccount" : "refundBankName", "请输入账号");
        String name = q.need("realName", "请输入账户名");
        String reason = q.need("outReason", "请输入退出原因");
        JSONObject r = refund(w);
        if (q.s("outId") != null) check(r != null && is(r.get("outId"), q.s("outId")), "记录不存在");
        else check(r == null, "您已提交过退款申请");
        if (r == null) s.table("refunds").add(r = obj("outId", s.nextId(), "workerCode", w.getString("workerCode")));
        r.put("refundType", type);
        r.put("refundAccount", type == 0 ? account : "");
        r.put("refundBankName", type == 0 ? "" : account);
        r.put("realName", name);
        r.put("outReason", reason);
        r.put("refundState", "审核中");
        r.put("tips", "退款申请已提交，将在7个工作日内审核");
        r.put("createTime", now(TIME));
        return ok("退款申请已提交", null);
    }

    private Reply withdrawRefund(Req q) {
        JSONObject r = refund(q.me());
        check(r != null, "暂无退款申请");
        s.table("refunds").remove(r);
        return ok("退款申请已撤回", null);
    }

    private Reply invites(Req q) {
        String me = q.me().getString("workerCode");
        int type = q.i("invitUserType", 0);
        List<JSONObject> all = s.rows("invites", r -> is(r.get("inviterCode"), me) && r.getIntValue("invitUserType") == type);
        all.sort(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed());
        int total = 0;
        for (JSONObject r : all) total += r.getIntValue("score");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : page(all, q)) list.add(copy(r, "inviterCode", "invitUserType"));
        return ok("获取成功", obj("allScore", total, "list", list));
    }

    private Reply feedback(Req q) {
        JSONObject w = q.me();
        String content = q.need("content", "请填写要反馈的内容");
        String contact = q.need("contact", "请填写联系方式");
        s.table("feedback").add(obj("feedbackId", s.nextId(), "userCode", w.getString("workerCode"), "contact", contact,
                "feedbackType", q.i("feedbackType", 0), "content", content, "createTime", now(TIME)));
        return ok("提交成功，感谢您的反馈", null);
    }

    // ---- bills ----

    /** A bill type the worker sees: a system one (no targetCode) or his own. */
    private JSONObject billType(JSONObject w, Object typeId) {
        JSONObject t = s.find("billTypes", "typeId", typeId);
        return t != null && (t.getString("targetCode").isEmpty() || is(t.get("targetCode"), w.get("workerCode"))) ? t : null;
    }

    private List<JSONObject> billTypes(JSONObject w, int parentId) {
        return s.rows("billTypes", t -> t.getIntValue("parentId") == parentId && billType(w, t.get("typeId")) != null);
    }

    private Reply billTypes(Req q) {
        JSONObject w = q.me();
        JSONArray out = new JSONArray();
        for (JSONObject p : billTypes(w, 0)) {
            JSONObject o = copy(p);
            o.put("billTypes", billTypes(w, p.getIntValue("typeId")));
            out.add(o);
        }
        return ok("获取成功", out);
    }

    private Reply addBillType(Req q) {
        JSONObject w = q.me();
        String name = q.need("typeName", "请输入分类名称");
        int parent = q.i("parentId", 0);
        JSONObject p = billType(w, parent);
        check(parent == 0 || p != null && p.getIntValue("parentId") == 0, "上级分类不存在");
        for (JSONObject t : billTypes(w, parent)) check(!name.equals(t.getString("typeName")), "该分类已存在");
        JSONObject t = obj("typeId", s.nextId(), "typeName", name, "parentId", parent, "targetCode", w.getString("workerCode"));
        s.table("billTypes").add(t);
        return ok("添加成功", t);
    }

    private Reply deleteBillType(Req q) {
        JSONObject w = q.me();
        JSONObject t = billType(w, q.need("typeId", "请选择分类"));
        check(t != null, "分类不存在");
        check(!t.getString("targetCode").isEmpty(), "系统分类不能删除");
        s.table("billTypes").removeAll(billTypes(w, t.getIntValue("typeId")));
        s.table("billTypes").remove(t);
        return ok("删除成功", null);
    }

    private Reply addBill(Req q) {
        JSONObject w = q.me();
        BigDecimal money;
        try {
            money = new BigDecimal(q.need("billMoney", "请输入金额"));
        } catch (NumberFormatException e) {
            throw new Fail("金额格式不正确");
        }
        check(money.signum() > 0, "金额格式不正确");
        JSONObject t = billType(w, q.s("typeId"));
        check(t != null && t.getIntValue("parentId") != 0, "请选择账单类型分类");
        int type = q.i("billType", -1);
        check(type == 0 || type == 1, "请选择收入还是支出");
        String time = q.need("billDateTime", "请选择时间");
        check(time.matches("\\d{4}-\\d{2}-\\d{2}.*"), "时间格式不正确");
        s.table("bills").add(obj("billId", s.nextId(), "targetCode", w.getString("workerCode"), "typeId", t.get("typeId"),
                "typeCodeName", t.getString("typeName"), "billType", type, "billMoney", money,
                "billContent", q.s("billContent") == null ? "" : q.s("billContent"), "billDateTime", time,
                "billImg", q.file("billImg") == null ? "" : q.file("billImg")));
        return ok("记账成功", null);
    }

    /** The worker's bills of the month (billDateTime "yyyy-MM") and kind (billType 0 income, 1 expense), newest first. */
    private List<JSONObject> monthBills(Req q) {
        String me = q.me().getString("workerCode");
        String month = q.s("billDateTime") == null ? now("yyyy-MM") : q.s("billDateTime");
        String m = month.substring(0, Math.min(7, month.length()));
        int type = q.i("billType", 0);
        List<JSONObject> r = s.rows("bills", b -> is(b.get("targetCode"), me) && b.getIntValue("billType") == type
                && b.getString("billDateTime").startsWith(m));
        r.sort(Comparator.comparing((JSONObject b) -> b.getString("billDateTime")).reversed());
        return r;
    }

    private Reply dayBills(Req q) {
        BigDecimal total = BigDecimal.ZERO;
        Map<String, JSONObject> days = new LinkedHashMap<>();
        for (JSONObject b : monthBills(q)) {
            String day = b.getString("billDateTime").substring(0, 10);
            JSONObject d = days.computeIfAbsent(day, k -> obj("dateTime", k, "week", week(k), "money", BigDecimal.ZERO,
                    "userDayBill", new JSONArray()));
            d.put("money", d.getBigDecimal("money").add(b.getBigDecimal("billMoney")));
            d.getJSONArray("userDayBill").add(obj("billImg", b.getString("billImg"), "typeCodeName", b.getString("typeCodeName"),
                    "billContent", b.getString("billContent"), "billMoney", b.getBigDecimal("billMoney")));
            total = total.add(b.getBigDecimal("billMoney"));
        }
        return ok("获取成功", obj("monthBillAmount", total, "dayBillAmount", new ArrayList<>(days.values())));
    }

    private Reply typeBills(Req q) {
        BigDecimal total = BigDecimal.ZERO;
        Map<String, JSONObject> types = new LinkedHashMap<>();
        for (JSONObject b : monthBills(q)) {
            JSONObject t = types.computeIfAbsent(b.getString("typeId"), k -> obj("typeCode", k,
                    "typeCodeName", b.getString("typeCodeName"), "money", BigDecimal.ZERO));
            t.put("money", t.getBigDecimal("money").add(b.getBigDecimal("billMoney")));
            total = total.add(b.getBigDecimal("billMoney"));
        }
        List<JSONObject> list = new ArrayList<>(types.values());
        list.sort(Comparator.comparing((JSONObject t) -> t.getBigDecimal("money")).reversed());
        return ok("获取成功", obj("monthBillAmount", total, "typeBillAmount", list));
    }

    private static String week(String day) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        } catch (ParseException e) {
            return "";
        }
        return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
