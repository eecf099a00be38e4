/*
 * The stub server: a stand-in for the app's servers (outside code that no registry serves), written for this
 * project. One small HTTP server on the plain JDK, on loopback, keeping its state in memory, seeded from
 * data.json beside this file. Each endpoint computes its answer from the request and the state.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes each request by its original host (the Host header the app's HTTP client keeps) and
 * path to one {@link Endpoint}; a route added for the host "*" answers that path on any host (for
 * clients that call this server by its own address, like the feedback library). Requests are
 * handled one at a time, so endpoints need no locking.
 * <p>
 * To add an endpoint: write an {@link Endpoint}, add its {@code route(host, path, ...)} line to
 * {@link #addRoutes()}, and seed the state section it reads in data.json.
 */
public class StubServer {

    /** The port main uses when given none, and the app's default loopback address. */
    public static final int DEFAULT_PORT = 8080;

    /** The base address of the shop API (EcoHttpServer.apiUrl in production). */
    static final String SHOP_API = "api.shop.example";
    /** The same API as the app shell (platform app "1", Constant.APP_ID) reaches it: EcoHttpServer's jingqiHost. */
    static final String SHOP_API_APP = "select.shop.example";
    /** The shop's coupon host (EcoHttpServer.yunqiUrl). */
    static final String SHOP_YUNQI = "coupon.shop.example";
    /** The coin service's data host (ecobase.http.API "SERVER"). */
    static final String COIN_DATA = "data.coin-service.example";
    /** The coin service's product host (ecobase.http.API "SERVER_PRODUCT"). */
    static final String COIN_PRODUCT = "coin.coin-service.example";


    /** The account, data and upload servers (HostConfig's SERVER_FRIEND, SERVER_DATA, SERVER_UPLOAD). */
    static final String FRIENDS_API = "friends.appdomain.example";
    static final String DATA_API = "data.appdomain.example";
    static final String UPLOAD_API = "upload.appdomain.example";

    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final JsonObject state;
    private HttpServer server;

    /** A server whose state is a fresh copy of data.json. */
    public StubServer() {
        Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"),
                java.nio.charset.StandardCharsets.UTF_8);
        state = JsonParser.parseReader(in).getAsJsonObject();
        addRoutes();
    }

    private void addRoutes() {
        // app settings, bottom tabs, splash ad, switches and texts
        route(SHOP_API, "/door", new SwitchList("app_settings"));
        route(SHOP_API, "/bottom_tab", new BottomTab());
        route(SHOP_API, "/advertise", new SplashAdvertise());
        route(SHOP_API, "/tae_config", new SwitchList("tae_config"));
        // category goods, search results and related Taobao goods
        route(SHOP_API, "/tae_category_client_item_list", new ShopGoods(ShopGoods.Kind.CATEGORY));
        route(SHOP_API, "/tae_search_item_list", new ShopGoods(ShopGoods.Kind.SEARCH));
        route(SHOP_API, "/tae_search_tb_item_list", new ShopGoods(ShopGoods.Kind.RELATED));
        // top notice, coupon tips, sale channels
        route(SHOP_API, "/tae_top_notify", new ShopPages(ShopPages.Kind.TOP_NOTIFY));
        route(SHOP_API, "/tae_tips_list", new ShopPages(ShopPages.Kind.TIPS));
        route(SHOP_API, "/tae_channel_list", new ShopPages(ShopPages.Kind.CHANNEL_LIST));
        route(SHOP_API, "/tae_channel_market", new ShopPages(ShopPages.Kind.CHANNEL_MARKET));
        route(SHOP_API, "/tae_channel_brand", new ShopPages(ShopPages.Kind.CHANNEL_BRAND));
        route(SHOP_API, "/tae_channel_common", new ShopPages(ShopPages.Kind.CHANNEL_COMMON));
        // order log, failed item checks, exposure and click statistics, the statistics
        // path (config statistics-url), share
        route(SHOP_API, "/pay_log", new ShopLogs(ShopLogs.Kind.PAY_LOG));
        route(SHOP_API, "/client_error_log", new ShopLogs(ShopLogs.Kind.ERROR_LOG));
        route(SHOP_API, "/tae_click_stats", new ShopLogs(ShopLogs.Kind.CLICK_STATS));
        route("data.portal.example", "/statistics", new ShopLogs(ShopLogs.Kind.STATISTICS));
        route(SHOP_YUNQI, "/share_do", new ShopLogs(ShopLogs.Kind.SHARE));
        // phone-credit recharge
        route(SHOP_API, "/recharge_phone_create", new Recharge(Recharge.Kind.CREATE));
        route(SHOP_API, "/order_cancel", new Recharge(Recharge.Kind.CANCEL));
        route(SHOP_API, "/recharge_report", new Recharge(Recharge.Kind.REPORT));
        // daily sign-in (coin service API; check_in also on the data host, EcoHttpConfigures)
        route(COIN_DATA, "/check_in", new CoinSign(CoinSign.Kind.CHECK_IN));
        route("data.portal.example", "/check_in", new CoinSign(CoinSign.Kind.CHECK_IN));
        route(COIN_DATA, "/commerce_home", new CoinSign(CoinSign.Kind.HOME));
        route(COIN_DATA, "/users_total_currency", new CoinSign(CoinSign.Kind.TOTAL));
        // coin tasks, history and exchanges, share log, coin mall (the coins of
        // the daily sign-in)
        route(COIN_DATA, "/currency-tasks", new Coins(Coins.Kind.TASKS));
        route(COIN_DATA, "/users/me/my_coin", new Coins(Coins.Kind.MY_COIN));
        route(COIN_DATA, "/currency-log", new Coins(Coins.Kind.SHARE_LOG));
        route(COIN_PRODUCT, "/coin_mall", new Coins(Coins.Kind.MALL));
        // today's sale (home, brand areas, activities, item categories, recommended goods)
        route(SHOP_API, "/tae_brand_list", new TodaySale(TodaySale.Kind.HOME));
        route(SHOP_API, "/tae_item_list", new TodaySale(TodaySale.Kind.BRAND_AREA));
        route(SHOP_API, "/tae_activity_list", new TodaySale(TodaySale.Kind.ACTIVITY));
        route(SHOP_API, "/tae_category_item_list", new TodaySale(TodaySale.Kind.CATEGORY));
        route(SHOP_API, "/tae_good_recommend", new TodaySale(TodaySale.Kind.RECOMMEND));
        // coupon scripts, React Native bundles
        route("static.appcdn.example", "/hzfe/coupon/coupon.js", new ShopFiles(ShopFiles.Kind.SCRIPT));
        route("static.appcdn.example", "/hzfe/coupon/couponfs.js", new ShopFiles(ShopFiles.Kind.SCRIPT));
        route("static.shop.example", "/rn/bundle.zip", new ShopFiles(ShopFiles.Kind.RN_BUNDLE));
        // account: logins and registration, SMS codes, picture check and phone binding,
        // bindings, profile, address, password, device accounts, account protection,
        // hospitals, the app's own feedback and picture uploads
        AccountLogin login = new AccountLogin();
        for (String path : new String[]{"/v2/userlogin", "/v2/logins", "/reg", "/reset-password"}) {
            route(FRIENDS_API, path, login);
        }
        route("graph.qq.com", "/user/get_user_info", login);
        route("api.weixin.qq.com", "/sns/userinfo", login);
        route("api.weibo.com", "/2/users/show.json", login);
        AccountPhone phone = new AccountPhone();
        route(FRIENDS_API, "/v2/phone", phone);
        route(FRIENDS_API, "/v2/image", phone);
        AccountProfile profile = new AccountProfile();
        for (String path : new String[]{"/getUserBindInfo", "/mymobile_account", "/me", "/address", "/change-password",
                "/v2/protect", "/usersettings"}) {
            route(FRIENDS_API, path, profile);
        }
        route(DATA_API, "/gethospitals", profile);
        AccountFeedback feedback = new AccountFeedback();
        route(DATA_API, "/question_report", feedback);
        route(UPLOAD_API, "/upload", feedback);
        // the avatar's and other pictures' upload tokens
        UploadTokens uploadTokens = new UploadTokens();
        route(FRIENDS_API, "/avatar_token", uploadTokens);
        route(UPLOAD_API, "/upload_token", uploadTokens);
        // rate-us prompt and client info, left menu, "Mine" entries, version,
        // the shell's feedback, guest sign-in, forgotten account
        ShellPages shell = new ShellPages();
        for (String path : new String[]{"/show_markus", "/main_menu", "/ucenter_item", "/client_info"}) {
            route(SHOP_API, path, shell);
        }
        route(DATA_API, "/app-updates", new AppUpdates());
        route(DATA_API, "/feedback", new ShellFeedback());
        AccountGuest guest = new AccountGuest();
        route(FRIENDS_API, "/nologin", guest);
        route(FRIENDS_API, "/forget_account", guest);
        // hot patches, downloads in parts: the files of state section "downloads"
        Downloads downloads = new Downloads();
        for (String file : state.getAsJsonObject("downloads").keySet()) {
            route(file.substring(0, file.indexOf('/')), file.substring(file.indexOf('/')), downloads);
        }
        // Umeng feedback (reply badge): FeedbackAgent's base address is this server
        route("*", "/feedback/sync", new FeedbackSync());
        // community (circles, topics, reviews, ranks, search...): its routes are listed in Community
        Community.addRoutes(this);
        // the ad SDK's ad server and the trackers its ads name: listed in AdServer
        AdServer.addRoutes(this);
    }

    public void route(String host, String path, Endpoint endpoint) {
        routes.put(host + path, endpoint);
        if (host.equals(SHOP_API)) {
            routes.put(SHOP_API_APP + path, endpoint);
        }
    }

    /**
     * Listens on 127.0.0.1.
     *
     * @param port the port, or 0 for a free one
     */
    public synchronized StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to point the app at, e.g. "http://127.0.0.1:8080". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The live state (for a test to look at what a request changed). */
    public JsonObject getState() {
        return state;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            Endpoint endpoint = routes.get(request.getHost() + request.getPath());
            if (endpoint == null) {
                endpoint = routes.get("*" + request.getPath());
            }
            if (endpoint == null) {
                // a route whose path has "*" for a number segment ("/topics/*/reviews")
                endpoint = routes.get(request.getHost() + request.getPath().replaceAll("/\\d+(?=/|$)", "/*"));
            }
            reply = endpoint == null
                    ? Reply.error(404, "no stub for " + request.getHost() + request.getPath())
                    : endpoint.handle(request, state);
        } catch (Exception e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (request != null && request.getMethod().equals("HEAD")) {
            // a HEAD answer tells the length of what a GET would send, and sends nothing
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Starts the server beside the app: {@code StubServer [port]} (default 8080; 0 = a free
     * port), until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stub = new StubServer().start(port);
        System.out.println("stub server on " + stub.getBaseUrl());
    }
}
