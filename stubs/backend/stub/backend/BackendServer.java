// Stands in for the app's backend server (the one app.network.ApiTask posts to), which cannot be had
// here: a small working server (device registration, SMS-code login, member info, pricing, orders,
// feedback, contact QR code, online clips), state in memory. It stands in for billing too, so no order
// it takes becomes paid and every member it makes is unpaid; only test code may mark an order paid.
// Start options ("key=value"): launch_mode, pay_intp_mode, pay_video_on, trial_video_url (a value
// without "://" is a path on this server, e.g. trial_video_url=media/clip1.mp4).
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {
    public static final class Device {
        public String code, token;
        public JSONObject info, ip;
        public Member member;
        public boolean nonMemberPaid;
    }

    public static final class Member {
        public String mobile, nickname, level;
        public long paidUntil;
        public boolean lifetime;

        boolean paid() { return lifetime || paidUntil > System.currentTimeMillis(); }
    }

    public static final class Product {
        public final int id, days;
        public final String name, badge, desc, format;
        public final double amount;
        public final Integer original;
        public final boolean recommended;

        Product(int id, String name, String badge, double amount, String format, Integer original, String desc, boolean recommended, int days) {
            this.id = id; this.name = name; this.badge = badge; this.amount = amount; this.format = format; this.original = original;
            this.desc = desc; this.recommended = recommended; this.days = days;
        }
    }

    public static final class Order {
        public String outTradeNo, channel;
        public Device device;
        public Member member;
        public Product product;
        public long time;
        public boolean paid;
    }

    public static final class Feedback {
        public Device device;
        public String subject, message, contact;
    }

    static final class ApiError extends Exception {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** The products on sale; format is a DecimalFormat pattern for the price (null: the app's own); days 0 means lifetime. */
    public static final List<Product> PRODUCTS = Arrays.asList(
            new Product(1, "月度会员", "热门", 19.9, null, 39, "30天畅享全部功能", true, 30),
            new Product(2, "年度会员", "超值", 99, "￥#,##0.00", 199, "365天畅享全部功能", true, 365),
            new Product(3, "终身会员", null, 199, null, null, "一次购买，永久有效", false, 0));
    /** Pay channels; a channel's id is its index + 1. */
    public static final List<String> CHANNELS = Arrays.asList("AlipayApp", "AlipayH5Agent", "WeixinApp", "WeixinH5Agent");
    static final String API = "/v1.0.1/";

    private final HttpServer http;
    private final String root;
    private final File mediaDir = new File(System.getProperty("user.dir"), "stubs/backend/media");
    private final SecureRandom random = new SecureRandom();
    private int launchMode, payIntpMode;
    private boolean payVideoOn;
    private String trialVideoUrl;
    private int orderSeq;
    private byte[] contactPng;
    private final List<Device> devices = new ArrayList<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    private BackendServer(String... options) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (String option : options) {
            String[] kv = option.split("=", 2);
            String value = kv.length > 1 ? kv[1].trim() : "";
            switch (kv[0].trim()) {
                case "launch_mode": launchMode = Integer.parseInt(value); break;
                case "pay_intp_mode": payIntpMode = Integer.parseInt(value); break;
                case "pay_video_on": payVideoOn = Boolean.parseBoolean(value) || "1".equals(value); break;
                case "trial_video_url": trialVideoUrl = value.isEmpty() || value.contains("://") ? value : root + value.replaceFirst("^/", ""); break;
                case "": break;
                default: throw new IllegalArgumentException("unknown backend option: " + option);
            }
        }
        http.createContext(API, ex -> serve(ex, this::api));
        http.createContext("/media/", ex -> serve(ex, this::media));
        http.createContext("/contact.png", ex -> serve(ex, e -> send(e, 200, "image/png", contactPng())));
        http.createContext("/pay/", ex -> serve(ex, this::payPage));
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static BackendServer start(String... options) {
        try {
            return new BackendServer(options);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() { return root + API.substring(1); }

    public void stop() { http.stop(0); }

    public synchronized String codeFor(String mobile) { return smsCodes.get(mobile); }

    public synchronized List<Device> devices() { return new ArrayList<>(devices); }
    public synchronized List<Order> orders() { return new ArrayList<>(orders); }
    public synchronized List<Feedback> feedbacks() { return new ArrayList<>(feedbacks); }

    interface Handler { void handle(HttpExchange ex) throws Exception; }

    private void serve(HttpExchange ex, Handler handler) {
        try {
            handler.handle(ex);
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", new byte[0]); } catch (IOException ignored) {}
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private void api(HttpExchange ex) throws IOException {
        String endpoint = ex.getRequestURI().getPath().substring(API.length());
        if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", new byte[0]); return; }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = ex.getRequestHeaders().getFirst("X-Api-Token");
        JSONObject answer = new JSONObject();
        try {
            synchronized (this) {
                JSONObject request = new JSONObject(body.trim().isEmpty() ? "{}" : body);
                Device device = null;
                for (Device d : devices) if (d.token.equals(token)) device = d;
                JSONObject data;
                if ("devices/register".equals(endpoint)) {
                    device = register(device, request);
                    data = status(device, new JSONObject().put("code", device.code)
                            .put("trial_video_url", trialVideoUrl == null || trialVideoUrl.isEmpty() ? JSONObject.NULL : trialVideoUrl)
                            .put("launch_mode", launchMode).put("pay_intp_mode", payIntpMode).put("pay_video_on", payVideoOn)
                            // No address lookup service can be had here, so none is asked for.
                            .put("ip", false).put("ipv4", false).put("ipv6", false));
                } else {
                    data = handle(endpoint, device, request);
                    if (data == null) { send(ex, 404, "text/plain", new byte[0]); return; }
                }
                ex.getResponseHeaders().set("X-Api-Token", device.token);
                answer.put("code", 0).put("message", "").put("data", data);
            }
        } catch (ApiError e) {
            answer = error(e.code, e.getMessage());
        } catch (JSONException e) {
            answer = error(400, "请求数据格式错误");
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).put("data", JSONObject.NULL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Device register(Device device, JSONObject request) {
        // A device without its token is known again by its Android id, IMEI or OAID.
        for (String key : new String[]{"android_id", "imei", "oaid"}) {
            String value = request.isNull(key) ? "" : request.optString(key);
            for (Device d : devices) {
                if (device == null && !value.isEmpty() && value.equals(d.info.isNull(key) ? "" : d.info.optString(key))
                        && request.optString("package_name").equals(d.info.optString("package_name"))) device = d;
            }
        }
        if (device == null) {
            device = new Device();
            do device.code = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8); while (findDevice(device.code) != null);
            device.token = randomString("0123456789abcdef", 32);
            devices.add(device);
        }
        device.info = request;
        return device;
    }

    private Device findDevice(String code) {
        for (Device d : devices) if (d.code.equals(code)) return d;
        return null;
    }

    private JSONObject handle(String endpoint, Device device, JSONObject request) throws ApiError, JSONException {
        List<String> known = Arrays.asList("devices/ip", "members/sendCode", "members/loginByCode", "members/info", "members/logout",
                "prices/pricing", "orders/create", "feedbacks/create", "feedbacks/contact", "videos/list");
        if (!known.contains(endpoint)) return null;
        if (device == null) throw new ApiError(401, "设备未注册，请重新打开应用");
        JSONObject data = new JSONObject();
        switch (endpoint) {
            case "devices/ip":
                device.ip = request;
                return data;
            case "members/sendCode": {
                String mobile = request.optString("mobile").trim();
                if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                return data;
            }
            case "members/loginByCode": {
                String mobile = request.optString("mobile").trim();
                String code = smsCodes.get(mobile);
                if (code == null || !code.equals(request.optString("code").trim())) throw new ApiError(1, "验证码错误");
                smsCodes.remove(mobile);
                Member member = members.get(mobile);
                if (member == null) {
                    member = new Member();
                    member.mobile = mobile;
                    member.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
                    members.put(mobile, member);
                }
                device.member = member;
                return status(device, data);
            }
            case "members/logout":
                device.member = null;
                return status(device, data);
            case "members/info":
                return status(device, data);
            case "prices/pricing": {
                JSONArray tradeNos = request.optJSONArray("out_trade_nos");
                boolean tradeNosPaid = false;
                for (Order order : orders) {
                    for (int i = 0; tradeNos != null && i < tradeNos.length(); i++) {
                        if (order.device == device && order.paid && order.outTradeNo.equals(tradeNos.optString(i))) tradeNosPaid = true;
                    }
                }
                JSONArray prices = new JSONArray(), channels = new JSONArray(), logs = new JSONArray();
                for (Product p : PRODUCTS) {
                    prices.put(new JSONObject().put("id", p.id).put("name", p.name).put("badge", p.badge == null ? JSONObject.NULL : p.badge)
                            .put("amount", p.amount).put("amount_format", p.format == null ? JSONObject.NULL : p.format)
                            .put("original", p.original == null ? JSONObject.NULL : p.original).put("desc", p.desc)
                            .put("is_recommend", p.recommended));
                }
                for (int i = 0; i < CHANNELS.size(); i++) channels.put(new JSONObject().put("id", i + 1).put("code", CHANNELS.get(i)));
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                for (int i = orders.size() - 1; i >= 0 && logs.length() < 20; i--) {
                    Order order = orders.get(i);
                    logs.put(new JSONObject().put("nickname", order.member != null ? order.member.nickname : "用户" + order.device.code.substring(0, 4))
                            .put("product_name", order.product.name).put("time", format.format(new Date(order.time))));
                }
                return status(device, data.put("is_out_trade_nos_paid", tradeNosPaid).put("prices", prices)
                        .put("pay_channels", channels).put("buy_logs", logs)
                        .put("notes", "<p>1. 会员有效期内可使用全部功能。</p><p>2. 支付完成后如未生效，请下拉刷新或联系客服。</p>"));
            }
            case "orders/create": {
                Product product = null;
                for (Product p : PRODUCTS) if (p.id == request.optInt("price_id", -1)) product = p;
                if (product == null) throw new ApiError(1, "套餐不存在");
                int channelId = request.optInt("pay_channel_id", -1);
                if (channelId < 1 || channelId > CHANNELS.size()) throw new ApiError(1, "支付方式不存在");
                Order order = new Order();
                order.time = System.currentTimeMillis();
                order.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(order.time)) + String.format("%04d", ++orderSeq);
                order.device = device;
                order.member = device.member;
                order.product = product;
                order.channel = CHANNELS.get(channelId - 1);
                orders.add(order);
                data.put("out_trade_no", order.outTradeNo).put("pay_channel_code", order.channel);
                if (order.channel.equals("AlipayApp")) {
                    String biz = new JSONObject().put("out_trade_no", order.outTradeNo).put("total_amount", String.format("%.2f", product.amount))
                            .put("subject", product.name).put("product_code", "QUICK_MSECURITY_PAY").toString();
                    data.put("pay_params", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&version=1.0&biz_content="
                            + URLEncoder.encode(biz, StandardCharsets.UTF_8));
                } else if (order.channel.endsWith("H5Agent")) {
                    data.put("pay_url", root + "pay/" + order.outTradeNo);
                }
                return data;
            }
            case "feedbacks/create": {
                Feedback feedback = new Feedback();
                feedback.device = device;
                feedback.subject = request.optString("subject");
                feedback.message = request.optString("message").trim();
                feedback.contact = request.optString("contact").trim();
                if (feedback.message.isEmpty()) throw new ApiError(1, "请填写反馈内容");
                if (feedback.contact.isEmpty()) throw new ApiError(1, "请填写联系方式");
                feedbacks.add(feedback);
                return data;
            }
            case "feedbacks/contact":
                return data.put("qrcode", root + "contact.png");
            default: { // videos/list
                JSONArray items = new JSONArray();
                for (String name : mediaNames()) items.put(new JSONObject().put("video_url", root + "media/" + name));
                return data.put("items", items);
            }
        }
    }

    private JSONObject status(Device device, JSONObject data) throws JSONException {
        Member m = device.member;
        return data.put("is_non_member_paid", device.nonMemberPaid).put("member", m == null ? JSONObject.NULL : new JSONObject()
                .put("nickname", m.nickname).put("is_paid", m.paid()).put("is_trial", false).put("is_lifetime", m.lifetime)
                .put("level", m.paid() ? m.level : JSONObject.NULL)
                .put("expiry_time", m.lifetime ? "永久" : m.paid() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.paidUntil)) : JSONObject.NULL));
    }

    private String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    private List<String> mediaNames() {
        List<String> names = new ArrayList<>();
        String[] files = mediaDir.list();
        if (files != null) for (String name : files) if (name.endsWith(".mp4")) names.add(name);
        names.sort(null);
        return names;
    }

    /** Serves the placeholder clips in stubs/backend/media, with byte ranges as players ask for them. */
    private void media(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/media/".length());
        if (!mediaNames().contains(name)) { send(ex, 404, "text/plain", new byte[0]); return; }
        byte[] bytes = Files.readAllBytes(new File(mediaDir, name).toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
            if (from > to) { send(ex, 416, "text/plain", new byte[0]); return; }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(ex, 206, "video/mp4", Arrays.copyOfRange(bytes, from, to + 1));
        } else {
            send(ex, 200, "video/mp4", bytes);
        }
    }

    /** The H5 pay page of an order: it shows the order; no payment can be taken here. */
    private void payPage(HttpExchange ex) throws IOException {
        String no = ex.getRequestURI().getPath().substring("/pay/".length());
        Order order = null;
        synchronized (this) {
            for (Order o : orders) if (o.outTradeNo.equals(no)) order = o;
        }
        if (order == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        String html = "<html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body><h3>订单支付</h3>"
                + "<p>订单号：" + order.outTradeNo + "</p><p>商品：" + order.product.name + "</p>"
                + "<p>金额：¥" + String.format("%.2f", order.product.amount) + "</p><p>支付方式：" + order.channel + "</p>"
                + "<p>状态：" + (order.paid ? "已支付" : "未支付") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The contact QR code's placeholder: one plain solid square. */
    private synchronized byte[] contactPng() throws Exception {
        if (contactPng == null) {
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) image.setRGB(x, y, 0x2E7D32);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            contactPng = out.toByteArray();
        }
        return contactPng;
    }
}
