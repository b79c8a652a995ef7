// Stands in for the company's HTTP backend (API and file host), which can't be had: state in memory, seeded from seed.json.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One instance per JVM on a free port of 127.0.0.1. Endpoints are POST (form or multipart) or GET
 * under /interface/…; uploads are served under /upload/&lt;name&gt;. Every reply is HTTP 200 with
 * {"status", "msg", "data"}. The owners' side of an order (their own app) is driven by the hooks.
 */
public final class StandInServer {
    interface Api { Reply call(Req q); }

    static final class Reply {
        final String msg; final Object data;
        Reply(String msg, Object data) { this.msg = msg; this.data = data; }
    }

    /** A refusal: the reply says status false with this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static StandInServer instance;

    private final HttpServer http;
    private final Path uploads;
    private final Map<String, Api> apis = new HashMap<>();
    private final List<String> phone = new ArrayList<>();
    private JSONObject db;
    private int seq;

    private StandInServer() throws Exception {
        uploads = Files.createTempDirectory("standin-uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", x -> {
            try {
                serve(x);
            } catch (Exception e) {
                e.printStackTrace();
                send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            }
        });
        new Accounts(this);
        new Orders(this);
        new Content(this);
        reset();
        // Started from a daemon thread, so that the server's thread is a daemon too.
        Thread t = new Thread(http::start);
        t.setDaemon(true);
        t.start();
        t.join();
    }

    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("worker.server", instance.address());
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(get().address());
        Thread.sleep(Long.MAX_VALUE);
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** State back to the seed; the SMS log is emptied. */
    public synchronized void reset() {
        String text;
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            text = new String(readAll(in), UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Seed dates are relative: $d-3 is three days ago, $d+7 in a week, $month this month.
        Matcher m = Pattern.compile("\\$d([+-]\\d+)").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
            m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        m.appendTail(sb);
        text = sb.toString().replace("$month", now("yyyy-MM")).replace("$server", address());
        db = JSON.parseObject(text, Feature.OrderedField);
        seq = 50000;
        phone.clear();
    }

    /** The texts that sendCode "sent", oldest first, e.g. "13800138000: 您的验证码是 482913（注册）". */
    public synchronized List<String> phoneLog() {
        return new ArrayList<>(phone);
    }

    /** The live rows of a table (workers, users, demands, grabs, follows, progress, cases, bills, …). */
    public synchronized JSONArray table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    /** The owner accepts the worker who declared the deal: the order is his, in construction (达成单). */
    public synchronized void ownerAccepts(String demandCode) {
        Orders.accept(this, demandCode);
    }

    /** The owner confirms the finished work: the order is completed and a case is made; its code is returned. */
    public synchronized String ownerConfirms(String demandCode) {
        return Orders.confirm(this, demandCode);
    }

    /** The payment provider reports an order paid (what paySuccess and Alipay's notify do). */
    public synchronized boolean paymentArrives(String no) {
        try {
            Accounts.settle(this, no);
            return true;
        } catch (Fail f) {
            return false;
        }
    }

    // ---- plumbing ----

    void on(String path, Api api) {
        apis.put(path, api);
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().substring(1);
        if (path.startsWith("upload/")) {
            sendFile(x, path.substring(7));
            return;
        }
        Req q = parse(x);
        if (path.equals("interface/common/getSummaryInfo")) {
            JSONObject r;
            synchronized (this) {
                r = find("summaries", "setKey", q.s("keyOrdinal"));
            }
            String html = "<html><head><meta charset=\"utf-8\"></head><body>"
                    + (r == null ? "记录不存在" : r.getString("setValue")) + "</body></html>";
            send(x, r == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
            return;
        }
        Api api = path.startsWith("interface/") ? apis.get(path.substring(10)) : null;
        if (api == null) {
            send(x, 404, "text/plain", ("no such endpoint: " + path).getBytes(UTF_8));
            return;
        }
        JSONObject r;
        synchronized (this) {
            try {
                Reply y = api.call(q);
                r = obj("status", true, "msg", y.msg, "data", y.data);
            } catch (Fail f) {
                r = obj("status", false, "msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = obj("status", false, "msg", "服务器错误：" + e);
            }
        }
        send(x, 200, "application/json; charset=utf-8", JSON.toJSONString(r).getBytes(UTF_8));
    }

    private Req parse(HttpExchange x) throws IOException {
        Req q = new Req(this);
        form(q, x.getRequestURI().getRawQuery());
        byte[] body = readAll(x.getRequestBody());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/form-data") && b.find()) {
            byte[] all = concat("\r\n".getBytes(ISO_8859_1), body);
            byte[] delim = ("\r\n--" + b.group(1)).getBytes(ISO_8859_1);
            int pos = indexOf(all, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= all.length || all[start] == '-' && all[start + 1] == '-') break;
                start += 2;
                int next = indexOf(all, delim, start);
                int head = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || head < 0) break;
                String headers = new String(all, start, head - start, UTF_8);
                byte[] content = Arrays.copyOfRange(all, head + 4, next);
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (name != null) {
                    if (file == null) q.add(q.p, name, new String(content, UTF_8));
                    else if (content.length > 0) q.add(q.f, name, store(file, content));
                }
                pos = next;
            }
        } else {
            form(q, new String(body, UTF_8));
        }
        return q;
    }

    private static void form(Req q, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
            q.add(q.p, k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** Keeps an uploaded file; returns its path relative to the file host, e.g. "upload/50012.jpg". */
    private synchronized String store(String fileName, byte[] content) throws IOException {
        int dot = fileName.lastIndexOf('.');
        String name = (++seq) + (dot >= 0 ? fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
        Files.write(uploads.resolve(name), content);
        table("files").add(obj("filePath", "upload/" + name, "fileName", fileName, "size", content.length));
        return "upload/" + name;
    }

    private void sendFile(HttpExchange x, String name) throws IOException {
        Path p = uploads.resolve(name).normalize();
        if (p.startsWith(uploads) && Files.isRegularFile(p)) {
            String type = URLConnection.guessContentTypeFromName(name);
            send(x, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
        } else if (name.startsWith("seed")) {
            // The seed's pictures: one small light-blue tile.
            send(x, 200, "image/png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEUlEQVR42mPYcOQeHDHg5AAAHREb2cPLi/IAAAAASUVORK5CYII="));
        } else {
            send(x, 404, "text/plain", "no such file".getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- state helpers for the endpoints ----

    List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : table(table)) if (p.test((JSONObject) o)) r.add((JSONObject) o);
        return r;
    }

    JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) if (is(((JSONObject) o).get(key), value)) return (JSONObject) o;
        return null;
    }

    JSONObject need(String table, String key, Object value, String msg) {
        JSONObject r = find(table, key, value);
        if (r == null) throw new Fail(msg);
        return r;
    }

    /** Equal as text; null equals only null. */
    static boolean is(Object a, Object b) {
        return a == null ? b == null : b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    int nextId() {
        return ++seq;
    }

    String nextCode(String prefix) {
        return prefix + (++seq);
    }

    void text(String s) {
        phone.add(s);
    }

    /** The settings of the city the request names (final param city, else the worker's service city), else the first city. */
    JSONObject city(Req q) {
        JSONObject w = q.meOrNull();
        for (String c : new String[]{q.s("city"), w == null ? null : w.getString("serviceCity")}) {
            JSONObject r = cityNamed(c);
            if (r != null) return r;
        }
        return (JSONObject) table("cities").get(0);
    }

    /** The city by name ("北京市" or "北京") or id, or null. */
    JSONObject cityNamed(String c) {
        if (c == null) return null;
        String n = c.replace("市", "");
        for (JSONObject r : rows("cities", x -> true)) {
            if (n.equals(r.getString("city").replace("市", "")) || c.equals(r.getString("cityId"))) return r;
        }
        return null;
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject row, String... drop) {
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        for (String d : drop) o.remove(d);
        return o;
    }

    /** Page q.page (from 1) of 10; a page past the end is empty. */
    static <T> List<T> page(List<T> all, Req q) {
        int from = (Math.max(1, q.i("page", 1)) - 1) * 10;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** The request: fields by name (several values may share one), uploaded files by name. */
    static final class Req {
        final StandInServer srv;
        final Map<String, List<String>> p = new LinkedHashMap<>(), f = new LinkedHashMap<>();

        Req(StandInServer srv) {
            this.srv = srv;
        }

        void add(Map<String, List<String>> m, String k, String v) {
            m.computeIfAbsent(k.trim(), x -> new ArrayList<>()).add(v);
        }

        /** The first value; an empty string counts as absent. */
        String s(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
        }

        String need(String k, String msg) {
            String v = s(k);
            check(v != null, msg);
            return v;
        }

        boolean has(String k) {
            return p.containsKey(k) || f.containsKey(k);
        }

        double d(String k, double def) {
            String v = s(k);
            try {
                return v == null ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("参数格式不正确：" + k);
            }
        }

        int i(String k, int def) {
            return (int) d(k, def);
        }

        String file(String k) {
            List<String> v = f.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> files(String k) {
            List<String> v = f.get(k);
            return v == null ? new ArrayList<>() : v;
        }

        /** The worker named by the workerCode param, or null. */
        JSONObject meOrNull() {
            String c = s("workerCode");
            return c == null ? null : srv.find("workers", "workerCode", c);
        }

        JSONObject me() {
            JSONObject w = meOrNull();
            check(w != null, "请先登录");
            return w;
        }
    }
}
