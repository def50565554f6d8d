/*
 * An HTTP server on a free loopback port answers API paths from one JSON document, whose %1$s
 * placeholders are filled with the server's own URL. Every API answer is a 200 JSON body holding
 * code, msg and info, and failure shows only as code 1. handle is synchronized and counts each
 * request per path. Collecting game coins adds them to the balance once, and a second call fails.
 * The coin fields are the balance with its decimal point moved one place right, so 250.00 gives
 * "2500.0". awaitMain pumps the main looper in 10 ms steps for up to 10 real seconds.
 */
package com.albetix.phone.host;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the app's backend, a game platform's server: a plain HTTP server on 127.0.0.1 that
 * answers each request HttpUtil makes from the data it holds (user, ads, user items, game sections,
 * wallet, cash accounts, marquee, chat URL) and keeps what a request changes: one-key collect moves
 * the coins left in the games into the balance. Other paths get a small page; /img/ paths a small
 * solid image.
 */
public class BackendStandIn {

    private static final byte[] IMAGE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAICAIAAAB/FOjAAAAAE0lEQVR42mP4v5mBJMQwqoEWGgCuwtkB0bJsqAAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final String url;
    private final JSONObject data;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private BigDecimal balance = new BigDecimal("250.00");
    private BigDecimal gameCoins = new BigDecimal("80.50");

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        data = JSON.parseObject("""
                {"user": {"id": "1001", "token": "t-5f2c9a", "userNiceName": "Lucky Star"},
                 "ads": [{"pos": 4, "image": "%1$s/img/ad1.png", "url": "%1$s/promo/weekend", "show_type": "1"},
                         {"pos": 4, "image": "%1$s/img/ad2.png", "url": "https://example.org/news", "show_type": "2"},
                         {"pos": 4, "image": "%1$s/img/ad3.png", "url": "", "show_type": "1"},
                         {"pos": 2, "image": "%1$s/img/ad4.png", "url": "%1$s/promo/splash", "show_type": "1"}],
                 "user_items": [{"name": "Wallet", "scheme": "wallet://", "href": "%1$s/h5/wallet"},
                                {"name": "Game report", "scheme": "game-report://open", "href": "%1$s/h5/game-report"}],
                 "chat_url": "%1$s/chat?uid={uid}&token={token}&name={name}",
                 "sections": [{"meunName": "Hot", "list": [{"name": "Lucky Slots"}, {"name": "Gold Rush"}, {"name": "Dragon Tiger"}, {"name": "Fruit Party"}]},
                              {"meunName": "Slots", "list": [{"name": "Mega Reels"}, {"name": "Pharaoh"}, {"name": "Wild West"}, {"name": "Jungle"}]},
                              {"meunName": "Cards", "list": [{"name": "Baccarat"}, {"name": "Blackjack"}, {"name": "Poker"}, {"name": "Rummy"}]},
                              {"meunName": "Fishing", "list": [{"name": "Ocean King"}, {"name": "Fish Hunter"}, {"name": "Deep Sea"}, {"name": "Reef"}]},
                              {"meunName": "Sports", "list": [{"name": "Football"}, {"name": "Basketball"}, {"name": "Tennis"}, {"name": "Racing"}]}],
                 "gameTip": "Collect your game coins with one tap before you withdraw.",
                 "marquee": "Weekend bonus: 10%% extra on every charge.",
                 "noWithdrawAmount": 20, "tip": "Withdrawals arrive within 24 hours.",
                 "support_withdraw_type": [{"type": 3, "name": "Bank card"}],
                 "cash_accounts": [{"id": "7", "type": 1, "bankName": "E-wallet", "account": "ew-5566", "userName": "Lucky Star"},
                                   {"id": "9", "type": 3, "bankName": "City Bank", "account": "6222 0000 1234", "userName": "Lucky Star"},
                                   {"id": "12", "type": 3, "bankName": "Harbour Bank", "account": "6217 0000 9876", "userName": "Lucky Star"}]}
                """.formatted(url));
        server.createContext("/", this::handle);
    }

    /** Starts a new stand-in on a free loopback port. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    public String getUrl() {
        return url;
    }

    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the app's main looper, its clock moving on, until the condition holds: the app's
     * requests are answered on worker threads and handed to the main thread.
     */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.merge(path, 1, Integer::sum);
        int code = 0;
        String msg = "";
        JSONArray info = new JSONArray();
        switch (path) {
            case "/api/base-info":
                JSONObject base = new JSONObject();
                JSONObject user = data.getJSONObject("user");
                user.put("coin", balance.movePointRight(1).toPlainString());
                base.put("user", user);
                base.put("ads", data.get("ads"));
                base.put("user_items", data.get("user_items"));
                base.put("chat_url", data.get("chat_url"));
                info.add(base);
                break;
            case "/api/game-plats":
                info.addAll(data.getJSONArray("sections"));
                break;
            case "/api/balance":
                JSONObject wallet = new JSONObject();
                wallet.put("new_coin", balance.movePointRight(1).toPlainString());
                wallet.put("balance", balance.toPlainString());
                for (String key : new String[]{"gameTip", "noWithdrawAmount", "tip", "support_withdraw_type"}) {
                    wallet.put(key, data.get(key));
                }
                info.add(wallet);
                break;
            case "/api/back-all-coin":
                if (gameCoins.signum() > 0) {
                    balance = balance.add(gameCoins);
                    gameCoins = BigDecimal.ZERO;
                } else {
                    code = 1;
                    msg = "No game coins to collect";
                }
                break;
            case "/api/marquee":
                info.add(new JSONObject().fluentPut("content", data.get("marquee")));
                break;
            case "/api/cash-accounts":
                info.addAll(data.getJSONArray("cash_accounts"));
                break;
            default:
                boolean image = path.startsWith("/img/");
                byte[] page = image ? IMAGE : ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                send(exchange, image ? "image/png" : "text/html; charset=utf-8", page);
                return;
        }
        JSONObject answer = new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("info", info);
        send(exchange, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
