// Stand-in for the game's server (the address HttpUtils posts to). It runs on 127.0.0.1 for the
// start command and for tests and is not part of the app. Games, recharge goods, navigate apps,
// dynamic config and the starting coin come from data.json; users and orders are kept in memory.
// Order results always answer unpaid.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves HTTP on the loopback address once start has bound it, so port, baseUrl and the CDN links
 * built into replies are only valid after start. Paths under /cdn/ return files from the cdn
 * folder, and a path that normalizes outside it gets 404. Every other request has its JSON body
 * parsed, with an empty body read as an empty object. It is then dispatched on the exact string
 * path + "?" + raw query, so a missing query or an extra parameter falls through to 404, and a
 * RuntimeException answers 500. Because handle is synchronized, users, orders and orderSeq change
 * for one request at a time. A login stores the request as the user's device, which later logins
 * and find_user_back match on.
 */
public class GameServer {

    /** Folder holding data.json and cdn/; relative paths are taken from the working directory. */
    private final Path dir = Paths.get(System.getProperty("game.server.dir", "stubs/server")).toAbsolutePath();
    private final JSONObject data;
    /** userid -> {userid, coin, vip_endtime, device: the fields of its last login request} */
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int orderSeq = 0;
    private HttpServer http;

    private GameServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static GameServer start(int port) throws IOException {
        GameServer s = new GameServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/cdn/")) {
                Path file = dir.resolve("cdn").resolve(path.substring(5)).normalize();
                if (file.startsWith(dir.resolve("cdn")) && Files.isRegularFile(file)) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            JSONObject reply = answer(path + "?" + ex.getRequestURI().getQuery(), req);
            if (reply == null) {
                send(ex, 404, "text/plain", "unknown action".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One reply per path and act, as HttpUtils posts them; null for anything else. */
    private JSONObject answer(String action, JSONObject req) {
        switch (action) {
            case "/erge_api.php?act=add_log":
            case "/api.php?act=add_userkey_log":
            case "/api.php?act=add_navigate_click":
                return ok();
            case "/api.php?act=yykj_login_android":
                return login(req);
            case "/erge_api.php?act=get_all_yy_game_data":
                return gameData();
            case "/api.php?act=get_all_yy_games":
                return allGames();
            case "/erge_api.php?act=get_shop_info":
                return shopInfo(req);
            case "/alipay.php?act=add_alipay_order":
                return addOrder(req, "alipay");
            case "/webchatpay.php?act=add_order":
                return addOrder(req, "wechat");
            case "/alipay.php?act=get_alipay_result":
            case "/webchatpay.php?act=get_result":
                return orderResult(req);
            case "/api.php?act=use_coin":
                return useCoin(req);
            case "/erge_api.php?act=find_user_back":
                return findUserBack(req);
            default:
                return null;
        }
    }

    private static JSONObject ok() {
        JSONObject r = new JSONObject();
        r.put("errcode", 0);
        return r;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject r = new JSONObject();
        r.put("errcode", code);
        r.put("errmsg", msg);
        return r;
    }

    private String cdn() {
        return baseUrl() + "/cdn/";
    }

    /**
     * The user whose login sent the same androidid, else the one with the request's userid, else a
     * new user (the request's userid, or a fresh one when it has none) with the starting coin.
     */
    private JSONObject login(JSONObject req) {
        String androidId = req.getString("androidid");
        JSONObject user = null;
        for (JSONObject u : users.values()) {
            if (androidId != null && !androidId.isEmpty() && androidId.equals(u.getJSONObject("device").getString("androidid"))) {
                user = u;
            }
        }
        if (user == null) {
            String userId = req.getString("userid");
            if (userId == null || userId.isEmpty()) {
                userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            user = users.get(userId);
            if (user == null) {
                user = new JSONObject();
                user.put("userid", userId);
                user.put("coin", data.getIntValue("start_coin"));
                user.put("vip_endtime", 0L);
                users.put(userId, user);
            }
        }
        user.put("device", req);

        JSONArray navigate = new JSONArray();
        for (Object o : data.getJSONArray("navigate")) {
            JSONObject app = ((JSONObject) o).clone();
            app.put("icon", cdn() + app.getString("icon"));
            navigate.add(app);
        }
        JSONObject cfg = new JSONObject();
        cfg.put("dynamic_cfg", data.getJSONObject("dynamic_cfg"));
        JSONObject d = new JSONObject();
        d.put("userid", user.getString("userid"));
        d.put("is_show", data.getBooleanValue("is_show"));
        d.put("navigate_list", navigate);
        d.put("cfg", cfg);
        JSONObject r = ok();
        r.put("vip_endtime", user.getLongValue("vip_endtime"));
        r.put("coin", user.getIntValue("coin"));
        r.put("data", d);
        return r;
    }

    private JSONObject gameData() {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("games")) {
            JSONObject game = ((JSONObject) o).clone();
            game.put("pic_url", cdn() + game.getString("pic_url"));
            list.add(game);
        }
        JSONObject d = new JSONObject();
        d.put("cdn_domain", cdn());
        d.put("game_list", list);
        JSONObject r = ok();
        r.put("data", d);
        return r;
    }

    private JSONObject allGames() {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("games")) {
            JSONObject game = (JSONObject) o;
            JSONObject g = new JSONObject();
            g.put("game_name", game.getString("game_name"));
            g.put("real_name", game.getString("real_name"));
            g.put("version", game.getString("version"));
            list.add(g);
        }
        JSONObject r = ok();
        r.put("data", list);
        return r;
    }

    private JSONObject shopInfo(JSONObject req) {
        JSONObject d = new JSONObject();
        d.put("mydata_version", req.getIntValue("mydata_version"));
        d.put("recharge", data.getJSONArray("recharge"));
        JSONObject r = ok();
        r.put("data", d);
        return r;
    }

    private JSONObject product(String productId) {
        for (Object o : data.getJSONArray("recharge")) {
            if (((JSONObject) o).getString("product_id").equals(productId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new order for a known product; an unknown one gets an empty order_id and errmsg. */
    private JSONObject addOrder(JSONObject req, String payType) {
        JSONObject goods = product(req.getString("product_id"));
        if (goods == null) {
            JSONObject r = error(1, "商品不存在");
            r.put("order_id", "");
            return r;
        }
        String orderId = String.format("%s%d%04d", payType.substring(0, 1).toUpperCase(), System.currentTimeMillis() / 1000, ++orderSeq);
        JSONObject order = new JSONObject();
        order.put("order_id", orderId);
        order.put("pay_type", payType);
        order.put("userid", req.getString("userid"));
        order.put("product_id", goods.getString("product_id"));
        order.put("price", goods.get("price"));
        order.put("extra_data", req.getString("extra_data"));
        order.put("paid", false);
        orders.put(orderId, order);

        JSONObject r = ok();
        r.put("order_id", orderId);
        if ("alipay".equals(payType)) {
            r.put("alipay_res", "out_trade_no=" + orderId + "&total_amount=" + goods.get("price")
                    + "&subject=" + goods.getString("name") + "&precreate=" + req.getIntValue("precreate"));
        } else {
            JSONObject payReq = new JSONObject();
            payReq.put("appid", "wx-stand-in");
            payReq.put("partnerid", "stand-in");
            payReq.put("prepayid", "prepay_" + orderId);
            payReq.put("package", "Sign=WXPay");
            payReq.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            payReq.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payReq.put("sign", "stand-in");
            r.put("apppay_req", payReq);
        }
        return r;
    }

    /** Known orders answer unpaid (errcode 2), unknown ones errcode 1. */
    private JSONObject orderResult(JSONObject req) {
        JSONObject order = orders.get(req.getString("order_id"));
        if (order == null) {
            return error(1, "订单不存在");
        }
        JSONObject r = error(2, "未支付");
        r.put("order_id", order.getString("order_id"));
        return r;
    }

    private JSONObject useCoin(JSONObject req) {
        JSONObject user = users.get(req.getString("userid"));
        if (user == null) {
            return error(1, "用户不存在");
        }
        int coin = user.getIntValue("coin");
        int use = req.getIntValue("use_coin");
        if (use > coin) {
            JSONObject r = error(2, "金币不足");
            r.put("coin", coin);
            return r;
        }
        user.put("coin", coin - use);
        JSONObject r = ok();
        r.put("use_coin", use);
        r.put("coin", coin - use);
        return r;
    }

    /**
     * Finds the user whose last login sent one of the request's device ids (keys compared without
     * case and underscores: those ending in "id" other than userid/appid, and imei, mac, serial).
     */
    private JSONObject findUserBack(JSONObject req) {
        for (JSONObject user : users.values()) {
            Map<String, String> known = deviceIds(user.getJSONObject("device"));
            for (Map.Entry<String, String> id : deviceIds(req).entrySet()) {
                if (id.getValue().equals(known.get(id.getKey()))) {
                    JSONObject r = ok();
                    r.put("userid", user.getString("userid"));
                    r.put("vip_endtime", user.getLongValue("vip_endtime"));
                    return r;
                }
            }
        }
        return error(1, "未找到用户");
    }

    private static Map<String, String> deviceIds(JSONObject fields) {
        Map<String, String> ids = new HashMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            String key = e.getKey().toLowerCase().replace("_", "");
            String value = e.getValue() == null ? "" : e.getValue().toString();
            boolean isId = (key.endsWith("id") && !key.equals("userid") && !key.equals("appid"))
                    || key.equals("imei") || key.equals("mac") || key.equals("serial");
            if (isId && !value.isEmpty()) {
                ids.put(key, value);
            }
        }
        return ids;
    }
}
