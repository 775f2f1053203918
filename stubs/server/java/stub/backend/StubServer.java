// Stand-in for the app's backend, which cannot be had. It serves the endpoints the app calls (see
// utils/ApiConstants) from the catalogue in stubs/server/catalog.json and keeps accounts, favourites,
// activation codes, events and requests in memory. It starts with no accounts, codes or events:
// tests add them through the control methods, a manual try through main's arguments.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    /** Time one activation code or payment adds to an account. */
    private static final long SUBSCRIPTION_SECONDS = 30L * 24 * 3600;
    private static final long TRENDING = 9999999;
    private static final int SEGMENT_SECONDS = 6;
    private static final List<String> FLAVOURS = Arrays.asList("GoogleTV", "TVBox", "FireTV");
    private static final List<String> STREAM_TYPES = Arrays.asList("vod", "series", "liveStream", "radio");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;
    private String base;
    private JsonObject catalog;

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> activationCodes = new HashMap<>();
    private final Map<Long, JsonObject> events = new HashMap<>();
    private final Map<String, Long> registrations = new HashMap<>();
    private final Map<String, Long> payments = new HashMap<>();
    private final List<Claim> claims = new ArrayList<>();
    private final List<String[]> served = new ArrayList<>();
    private long nextAccountId;
    private int appVersion;

    private static class Account {
        long id;
        String username;
        String password;
        String status;
        long expirationDate;
        final Map<String, Set<Long>> favorites = new LinkedHashMap<>();

        Account() {
            for (String type : Arrays.asList("vods", "series", "liveStreams", "radios")) {
                favorites.put(type, new LinkedHashSet<>());
            }
        }
    }

    private static class Claim {
        long userId;
        String streamType;
        String streamTitle;
    }

    // region Control (tests call these in-process)

    /** Starts on the given port of 127.0.0.1 (0 = a free one) and loads the catalogue. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String path = System.getProperty("stub.catalog", "stubs/server/catalog.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        catalog = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        reset();
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every account, code, event, registration, payment and request. */
    public synchronized void reset() {
        accounts.clear();
        activationCodes.clear();
        events.clear();
        registrations.clear();
        payments.clear();
        claims.clear();
        served.clear();
        nextAccountId = 1;
        appVersion = catalog.getAsJsonObject("app").get("versionNumber").getAsInt();
    }

    /** expirationDate: unix seconds, 0 for none. Returns the new account's id. */
    public synchronized long addAccount(String username, String password, String status, long expirationDate) {
        Account account = new Account();
        account.id = nextAccountId++;
        account.username = username;
        account.password = password;
        account.status = status;
        account.expirationDate = expirationDate;
        accounts.put(account.id, account);
        return account.id;
    }

    /**
     * A one-time code. Sent with a userId it renews that account; sent without, it creates the
     * account username/password. With a null username it can only renew.
     */
    public synchronized void addActivationCode(String code, String username, String password) {
        activationCodes.put(code, new String[]{username, password});
    }

    /** The account's next latest-events call answers this event, once. */
    public synchronized void addEvent(long userId, String title, String message) {
        JsonObject event = new JsonObject();
        event.addProperty("title", title);
        event.addProperty("message", message);
        events.put(userId, event);
    }

    /** The payment of trackId went through for userId: its subscription is extended. */
    public synchronized void setPurchasePaid(String trackId, long userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            throw new IllegalArgumentException("no account " + userId);
        }
        renew(account);
        payments.put(trackId, userId);
    }

    /**
     * The web sign-up of trackId finished: the account username/password exists (it is created
     * active when new) and the register status answers it. Returns its id.
     */
    public synchronized long setRegisterActive(String trackId, String username, String password) {
        Account account = findByName(username);
        if (account == null) {
            account = accounts.get(addAccount(username, password, "active", 0));
            renew(account);
        } else if (!account.password.equals(password)) {
            throw new IllegalArgumentException("wrong password for " + username);
        }
        registrations.put(trackId, account.id);
        return account.id;
    }

    public synchronized void setAppVersion(int versionNumber) {
        appVersion = versionNumber;
    }

    /** type: a favourites key ("vods", "series", "liveStreams", "radios"). */
    public synchronized void addFavorite(long userId, String type, long id) {
        accounts.get(userId).favorites.get(type).add(id);
    }

    /** The query parameters of each request to path since the last reset, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] request : served) {
            if (request[0].equals(path)) {
                Map<String, String> query = new HashMap<>();
                parseForm(request[1], query);
                list.add(query);
            }
        }
        return list;
    }

    // endregion

    /**
     * Arguments: [port, default 8080] [--account user:pass[:status[:expirationDate]]]... (default: active
     * for 30 days) [--code CODE:user:pass | --code CODE (renewal only)]...
     */
    public static void main(String[] args) throws IOException {
        int port = 8080;
        List<String[]> accountArgs = new ArrayList<>();
        List<String[]> codeArgs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--account")) {
                accountArgs.add(args[++i].split(":"));
            } else if (args[i].equals("--code")) {
                codeArgs.add(args[++i].split(":"));
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        StubServer stub = new StubServer();
        stub.start(port);
        for (String[] a : accountArgs) {
            long id = stub.addAccount(a[0], a[1], a.length > 2 ? a[2] : "active",
                    a.length > 3 ? Long.parseLong(a[3]) : System.currentTimeMillis() / 1000 + SUBSCRIPTION_SECONDS);
            System.out.println("account " + a[0] + " id " + id);
        }
        for (String[] c : codeArgs) {
            stub.addActivationCode(c[0], c.length > 2 ? c[1] : null, c.length > 2 ? c[2] : null);
            System.out.println("activation code " + c[0]);
        }
        System.out.println("Stub server at " + stub.url());
    }

    // region HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            served.add(new String[]{exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery()});
            route(exchange, exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        } catch (RuntimeException e) {
            send(exchange, 400, error("Bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, String method, String path) throws IOException {
        boolean get = method.equals("GET");
        switch (method + " " + path) {
            case "POST /api/account/login": login(ex); return;
            case "GET /api/account/get-info": accountInfo(ex); return;
            case "POST /api/account/activate": activate(ex); return;
            case "PUT /api/account/update": update(ex); return;
            case "GET /api/account/register-status": registerStatus(ex); return;
            case "GET /api/account/purchase-status": purchaseStatus(ex); return;
            case "POST /api/account/favorites": favorite(ex); return;
            case "GET /api/app/info": appInfo(ex); return;
            case "GET /api/events/latest": latestEvent(ex); return;
            case "GET /api/series": list(ex, "series", "series", "createdAt"); return;
            case "GET /api/vods": list(ex, "vods", "vods", "lastPublishString"); return;
            case "GET /api/lives": list(ex, "lives", "liveStreams", null); return;
            case "GET /api/radios": list(ex, "radios", "radios", null); return;
            case "GET /api/series/categories": categories(ex, "seriesCategories"); return;
            case "GET /api/vods/categories": categories(ex, "vodCategories"); return;
            case "GET /api/lives/categories": categories(ex, "liveCategories"); return;
            case "GET /api/radios/categories": categories(ex, "radioCategories"); return;
            case "GET /api/series/info": info(ex, "series"); return;
            case "GET /api/vods/info": info(ex, "vods"); return;
            case "GET /api/tmdb/series": tmdb(ex, "series", "name"); return;
            case "GET /api/tmdb/vods": tmdb(ex, "movies", "title"); return;
            case "GET /api/requests/status": requestStatus(ex); return;
            case "GET /register": registerPage(ex); return;
            case "GET /purchase": purchasePage(ex); return;
            case "POST /api/requests": sendClaim(ex); return;
            default:
        }
        // Split before decoding, so that an encoded "/" in a name or password stays in its segment.
        String[] parts = ex.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        if (get && parts.length == 3 && parts[0].equals("apk")) {
            apk(ex, parts[1], parts[2]);
        } else if (get && parts.length == 2 && parts[0].equals("img") && parts[1].endsWith(".png")) {
            sendBytes(ex, 200, "image/png", png(parts[1].hashCode()));
        } else if (get && (parts.length == 4 || parts.length == 5) && STREAM_TYPES.contains(parts[0])) {
            stream(ex, parts);
        } else {
            send(ex, 404, error("Not found"));
        }
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body(ex), params);
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        return JsonParser.parseString(body(ex)).getAsJsonObject();
    }

    private void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject object = new JsonObject();
        object.addProperty("success", true);
        object.add("response", response);
        return object;
    }

    private static JsonObject error(String message) {
        JsonObject object = new JsonObject();
        object.addProperty("success", false);
        object.add("response", new JsonObject());
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        object.add("error", error);
        return object;
    }

    // endregion

    // region Accounts

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** "active" turns into "expired" once the expiration date has passed. */
    private static String status(Account account) {
        if (account.status.equals("active") && account.expirationDate != 0 && account.expirationDate < now()) {
            return "expired";
        }
        return account.status;
    }

    private static boolean needsActivation(Account account) {
        return status(account).equals("inactive") || status(account).equals("expired");
    }

    private static void renew(Account account) {
        long from = account.expirationDate == 0 ? now() : Math.max(now(), account.expirationDate);
        account.expirationDate = from + SUBSCRIPTION_SECONDS;
        account.status = "active";
    }

    private Account findByName(String username) {
        for (Account account : accounts.values()) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    private Account find(String username, String password) {
        Account account = findByName(username);
        return account != null && account.password.equals(password) ? account : null;
    }

    private Account findById(String id) {
        return id == null ? null : accounts.get(Long.parseLong(id));
    }

    /** The account of the username/password params when it may use the service, else null. */
    private Account activeAccount(Map<String, String> params) {
        Account account = find(params.get("username"), params.get("password"));
        return account != null && status(account).equals("active") ? account : null;
    }

    private JsonObject userJson(Account account, boolean withFavorites) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("username", account.username);
        user.addProperty("password", account.password);
        user.addProperty("status", status(account));
        user.addProperty("expirationDate", String.valueOf(account.expirationDate));
        if (withFavorites) {
            user.add("favorites", gson.toJsonTree(account.favorites));
        }
        return user;
    }

    private void login(HttpExchange ex) throws IOException {
        JsonObject request = jsonBody(ex);
        if (!request.has("type") || !request.get("type").getAsString().equals("line")) {
            send(ex, 200, error("Unsupported login type"));
            return;
        }
        JsonObject line = request.getAsJsonObject("line");
        Account account = find(line.get("username").getAsString(), line.get("password").getAsString());
        if (account == null) {
            send(ex, 200, error("Invalid username or password"));
        } else if (needsActivation(account)) {
            JsonObject reply = error("Your account needs to be activated");
            reply.getAsJsonObject("response").addProperty("id", account.id);
            send(ex, 403, reply);
        } else if (!status(account).equals("active")) {
            send(ex, 200, error("Your account is " + status(account)));
        } else {
            JsonObject response = new JsonObject();
            response.addProperty("sessionToken", UUID.randomUUID().toString());
            send(ex, 200, ok(response));
        }
    }

    private void accountInfo(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        Account account = find(params.get("username"), params.get("password"));
        if (account == null) {
            send(ex, 200, error("Invalid username or password"));
        } else {
            send(ex, 200, ok(userJson(account, "1".equals(params.get("getFavorites")))));
        }
    }

    private void activate(HttpExchange ex) throws IOException {
        JsonObject request = jsonBody(ex);
        String code = request.has("activationCode") ? request.get("activationCode").getAsString() : "";
        String[] owner = activationCodes.get(code);
        if (owner == null) {
            send(ex, 200, error("Invalid activation code"));
            return;
        }
        JsonObject response = new JsonObject();
        if (request.has("userId")) {
            Account account = accounts.get(request.get("userId").getAsLong());
            if (account == null) {
                send(ex, 200, error("Account not found"));
                return;
            }
            if (!status(account).equals("active") && !needsActivation(account)) {
                send(ex, 200, error("Your account is " + status(account)));
                return;
            }
            renew(account);
            response.addProperty("operation", "update user");
        } else {
            if (owner[0] == null) {
                send(ex, 200, error("This code can only renew an account"));
                return;
            }
            if (findByName(owner[0]) != null) {
                send(ex, 200, error("Username already exists"));
                return;
            }
            Account account = accounts.get(addAccount(owner[0], owner[1], "active", 0));
            renew(account);
            JsonObject newUser = new JsonObject();
            newUser.addProperty("id", account.id);
            newUser.addProperty("username", account.username);
            newUser.addProperty("password", account.password);
            response.add("newUser", newUser);
        }
        activationCodes.remove(code);
        send(ex, 200, ok(response));
    }

    private void update(HttpExchange ex) throws IOException {
        Account account = findById(params(ex).get("userId"));
        send(ex, 200, account == null ? error("Account not found") : ok(new JsonObject()));
    }

    private void registerStatus(HttpExchange ex) throws IOException {
        String trackId = params(ex).get("trackId");
        if (trackId == null) {
            send(ex, 200, error("trackId is required"));
            return;
        }
        Long id = registrations.get(trackId);
        if (id == null) {
            send(ex, 200, ok(statusObject("pending")));
        } else {
            send(ex, 200, ok(userJson(accounts.get(id), false)));
        }
    }

    private void purchaseStatus(HttpExchange ex) throws IOException {
        String trackId = params(ex).get("trackId");
        if (trackId == null) {
            send(ex, 200, error("trackId is required"));
            return;
        }
        send(ex, 200, ok(statusObject(payments.containsKey(trackId) ? "payment successful" : "pending")));
    }

    private static JsonObject statusObject(String status) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        return object;
    }

    private void favorite(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        Account account = activeAccount(params);
        String type = params.get("type");
        String op = params.get("op");
        if (account == null) {
            send(ex, 200, error("Invalid username or password"));
            return;
        }
        if (type == null || !account.favorites.containsKey(type)) {
            send(ex, 200, error("Unknown type"));
            return;
        }
        long id = Long.parseLong(params.get("streamId"));
        if (byId(catalog.getAsJsonArray(listName(type)), id) == null) {
            send(ex, 200, error("Unknown stream"));
            return;
        }
        if ("set".equals(op)) {
            account.favorites.get(type).add(id);
        } else if ("remove".equals(op)) {
            account.favorites.get(type).remove(id);
        } else {
            send(ex, 200, error("Unknown operation"));
            return;
        }
        send(ex, 200, ok(new JsonObject()));
    }

    /** The catalogue list of a favourite type. */
    private static String listName(String favoriteType) {
        return favoriteType.equals("liveStreams") ? "lives" : favoriteType;
    }

    private void appInfo(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        if (find(params.get("username"), params.get("password")) == null) {
            send(ex, 200, error("Invalid username or password"));
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("versionNumber", appVersion);
        send(ex, 200, ok(response));
    }

    private void latestEvent(HttpExchange ex) throws IOException {
        String userId = params(ex).get("userId");
        JsonObject event = userId == null ? null : events.remove(Long.parseLong(userId));
        send(ex, 200, ok(event == null ? JsonNull.INSTANCE : event));
    }

    // endregion

    // region Catalogue

    private void categories(HttpExchange ex, String name) throws IOException {
        if (activeAccount(params(ex)) == null) {
            send(ex, 200, error("Invalid username or password"));
            return;
        }
        send(ex, 200, ok(catalog.getAsJsonArray(name)));
    }

    /**
     * Filters: categories (ids, 9999999 = trending, in trending order), genres / genre (codes:
     * lowercase genre names), searchString (in the title), year, cast, director, onlyFavorites;
     * then skip and limit. Without a trending filter the newest (dateKey) come first.
     */
    private void list(HttpExchange ex, String name, String favoriteType, String dateKey) throws IOException {
        Map<String, String> params = params(ex);
        Account account = activeAccount(params);
        if (account == null) {
            send(ex, 200, error("Invalid username or password"));
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : catalog.getAsJsonArray(name)) {
            items.add(item.getAsJsonObject());
        }
        Set<Long> categories = longs(params.get("categories"));
        if (categories.contains(TRENDING)) {
            items.clear();
            for (JsonElement id : catalog.getAsJsonObject("trending").getAsJsonArray(name)) {
                items.add(byId(catalog.getAsJsonArray(name), id.getAsLong()));
            }
        } else {
            if (!categories.isEmpty()) {
                items.removeIf(item -> !anyMatch(item.getAsJsonArray("categories"), c -> categories.contains(c.getAsLong())));
            }
            if (dateKey != null) {
                items.sort(Comparator.comparing((JsonObject item) -> item.get(dateKey).getAsString()).reversed());
            }
        }
        Set<String> genres = new HashSet<>();
        for (String key : Arrays.asList("genres", "genre")) {
            if (params.get(key) != null) {
                genres.addAll(Arrays.asList(lower(params.get(key)).split(",")));
            }
        }
        if (!genres.isEmpty()) {
            items.removeIf(item -> !anyMatch(item.getAsJsonArray("genre"), g -> genres.contains(lower(g.getAsString()))));
        }
        String search = params.get("searchString");
        if (search != null) {
            items.removeIf(item -> !lower(item.get("title").getAsString()).contains(lower(search)));
        }
        String year = params.get("year");
        if (year != null) {
            items.removeIf(item -> !item.get("releaseDate").getAsString().startsWith(year));
        }
        String cast = params.get("cast");
        if (cast != null) {
            items.removeIf(item -> !anyMatch(item.getAsJsonArray("cast"), c -> lower(c.getAsString()).contains(lower(cast))));
        }
        String director = params.get("director");
        if (director != null) {
            items.removeIf(item -> !lower(item.get("director").getAsString()).contains(lower(director)));
        }
        if ("1".equals(params.get("onlyFavorites"))) {
            Set<Long> favorites = account.favorites.get(favoriteType);
            items.removeIf(item -> !favorites.contains(item.get("id").getAsLong()));
        }
        int skip = params.containsKey("skip") ? Integer.parseInt(params.get("skip")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : items.size();
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(Math.min(skip, items.size()), Math.min(skip + limit, items.size()))) {
            JsonObject copy = item.deepCopy();
            copy.remove("seasons");
            page.add(copy);
        }
        send(ex, 200, ok(page));
    }

    private void info(HttpExchange ex, String name) throws IOException {
        Map<String, String> params = params(ex);
        if (activeAccount(params) == null) {
            send(ex, 200, error("Invalid username or password"));
            return;
        }
        JsonObject item = byId(catalog.getAsJsonArray(name), Long.parseLong(params.get("id")));
        send(ex, 200, item == null ? error("Not found") : ok(item));
    }

    private static JsonObject byId(JsonArray items, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T> boolean anyMatch(Iterable<T> elements, Predicate<T> test) {
        for (T element : elements) {
            if (test.test(element)) {
                return true;
            }
        }
        return false;
    }

    private static Set<Long> longs(String csv) {
        Set<Long> values = new HashSet<>();
        if (csv != null) {
            for (String value : csv.split(",")) {
                values.add(Long.parseLong(value.trim()));
            }
        }
        return values;
    }

    private static String lower(String text) {
        return text.toLowerCase(Locale.ROOT);
    }

    // endregion

    // region Requests

    /** results[] of the request-search table whose titles contain searchString, in TMDB's shape. */
    private void tmdb(HttpExchange ex, String table, String titleKey) throws IOException {
        Map<String, String> params = params(ex);
        if (activeAccount(params) == null) {
            send(ex, 200, error("Invalid username or password"));
            return;
        }
        String search = params.get("searchString");
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : Integer.MAX_VALUE;
        JsonArray results = new JsonArray();
        int total = 0;
        for (JsonElement entry : catalog.getAsJsonObject("tmdb").getAsJsonArray(table)) {
            String title = entry.getAsJsonObject().get(titleKey).getAsString();
            if (search != null && lower(title).contains(lower(search)) && total++ < limit) {
                results.add(entry);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("page", 1);
        response.add("results", results);
        response.addProperty("total_results", total);
        send(ex, 200, ok(response));
    }

    /** For streamType "series" or "vod": requests sent, those not yet in the catalogue, and the quota left. */
    private JsonObject requestCounts(long userId, String streamType) {
        boolean vod = streamType.equals("vod");
        int requested = 0;
        int pending = 0;
        for (Claim claim : claims) {
            if (claim.userId == userId && claim.streamType.equals(streamType)) {
                requested++;
                if (!anyMatch(catalog.getAsJsonArray(vod ? "vods" : "series"),
                        item -> lower(item.getAsJsonObject().get("title").getAsString()).equals(lower(claim.streamTitle)))) {
                    pending++;
                }
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("requested", requested);
        counts.addProperty("pending", pending);
        int limit = catalog.getAsJsonObject("requestLimits").get(vod ? "movie" : "series").getAsInt();
        counts.addProperty("remaining", Math.max(0, limit - requested));
        return counts;
    }

    private void requestStatus(HttpExchange ex) throws IOException {
        Account account = findById(params(ex).get("userId"));
        if (account == null) {
            send(ex, 200, error("Account not found"));
            return;
        }
        JsonObject response = new JsonObject();
        response.add("series", requestCounts(account.id, "series"));
        response.add("movie", requestCounts(account.id, "vod"));
        send(ex, 200, ok(response));
    }

    private void sendClaim(HttpExchange ex) throws IOException {
        JsonObject request = jsonBody(ex);
        Claim claim = new Claim();
        claim.userId = request.get("userId").getAsLong();
        claim.streamType = request.get("streamType").getAsString();
        claim.streamTitle = request.has("streamTitle") ? request.get("streamTitle").getAsString().trim() : "";
        if (!accounts.containsKey(claim.userId)) {
            send(ex, 200, error("Account not found"));
        } else if (!claim.streamType.equals("series") && !claim.streamType.equals("vod")) {
            send(ex, 200, error("Only series and movies can be requested"));
        } else if (claim.streamTitle.isEmpty()) {
            send(ex, 200, error("A title is required"));
        } else if (requestCounts(claim.userId, claim.streamType).get("remaining").getAsInt() == 0) {
            send(ex, 200, error("You have no requests left"));
        } else {
            claims.add(claim);
            send(ex, 200, ok(new JsonObject()));
        }
    }

    // endregion

    // region Files

    /** The sign-up page that the register QR code opens on a phone. */
    private void registerPage(HttpExchange ex) throws IOException {
        String trackId = params(ex).get("trackId");
        if (trackId == null) {
            sendBytes(ex, 404, "text/plain", "trackId is required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String state = registrations.containsKey(trackId) ? "Your account is ready. Go back to your TV." : "Sign up to continue on your TV.";
        html(ex, "Create an account", "<p>" + state + "</p><p>Request " + escape(trackId) + "</p>");
    }

    /** The payment page that the purchase QR code opens on a phone; paying is a test's call. */
    private void purchasePage(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        Account account = findById(params.get("userId"));
        String trackId = params.get("trackId");
        if (account == null || trackId == null) {
            sendBytes(ex, 404, "text/plain", "Unknown account".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String state = payments.containsKey(trackId) ? "Payment received." : "Awaiting payment.";
        html(ex, "Renew your subscription", "<p>Account " + escape(account.username) + "</p><p>" + state + "</p>");
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
        sendBytes(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** /apk/{flavour}/{n}.apk for every released version n (an empty zip archive). */
    private void apk(HttpExchange ex, String flavour, String file) throws IOException {
        String number = file.endsWith(".apk") ? file.substring(0, file.length() - 4) : "";
        if (!FLAVOURS.contains(flavour) || !number.matches("\\d{1,9}") || Integer.parseInt(number) < 1
                || Integer.parseInt(number) > appVersion) {
            send(ex, 404, error("Not found"));
            return;
        }
        byte[] emptyZip = new byte[22];
        emptyZip[0] = 'P';
        emptyZip[1] = 'K';
        emptyZip[2] = 5;
        emptyZip[3] = 6;
        sendBytes(ex, 200, "application/vnd.android.package-archive", emptyZip);
    }

    /**
     * /{type}/{username}/{password}/{id}.{format}, and for live channels the playlist's segments
     * /liveStream/{username}/{password}/{id}/{sequence}.mp3. The account must be active. Every file and
     * segment is silent MP3 whatever its extension (players find the format from the bytes), as long
     * as the item (a minute for a station, SEGMENT_SECONDS for a segment).
     */
    private void stream(HttpExchange ex, String[] parts) throws IOException {
        Account account = find(parts[1], parts[2]);
        if (account == null || !status(account).equals("active")) {
            sendBytes(ex, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String file = parts[parts.length - 1];
        int dot = file.lastIndexOf('.');
        String format = dot < 0 ? "" : file.substring(dot + 1);
        String name = dot < 0 ? file : file.substring(0, dot);
        boolean segment = parts.length == 5;
        String id = segment ? parts[3] : name;
        JsonObject item = id.matches("\\d{1,18}") ? streamItem(parts[0], Long.parseLong(id)) : null;
        boolean served = segment ? parts[0].equals("liveStream") && format.equals("mp3") && name.matches("\\d{1,18}")
                : item != null && anyMatch(item.getAsJsonArray("availableFormats"), f -> f.getAsString().equals(format));
        if (item == null || !served) {
            sendBytes(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (segment) {
            sendBytes(ex, 200, "audio/mpeg", silentMp3(SEGMENT_SECONDS));
        } else if (format.equals("m3u8")) {
            sendBytes(ex, 200, "application/vnd.apple.mpegurl", livePlaylist(name).getBytes(StandardCharsets.UTF_8));
        } else {
            String seconds = item.has("durationSeconds") ? "durationSeconds" : "durationSecs";
            sendBytes(ex, 200, "audio/mpeg", silentMp3(item.has(seconds) ? item.get(seconds).getAsInt() : 60));
        }
    }

    private JsonObject streamItem(String type, long id) {
        switch (type) {
            case "vod":
                return byId(catalog.getAsJsonArray("vods"), id);
            case "liveStream":
                return byId(catalog.getAsJsonArray("lives"), id);
            case "radio":
                return byId(catalog.getAsJsonArray("radios"), id);
            case "series":
                for (JsonElement series : catalog.getAsJsonArray("series")) {
                    for (JsonElement season : series.getAsJsonObject().getAsJsonArray("seasons")) {
                        JsonObject episode = byId(season.getAsJsonObject().getAsJsonArray("episodes"), id);
                        if (episode != null) {
                            return episode;
                        }
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /** A live window of three segments that moves on with the clock. */
    private static String livePlaylist(String id) {
        long sequence = now() / SEGMENT_SECONDS;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
        for (long s = sequence; s < sequence + 3; s++) {
            playlist.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(id).append('/').append(s).append(".mp3\n");
        }
        return playlist.toString();
    }

    /** MPEG-2 Layer III frames (8 kbit/s, 16 kHz, mono) of silence, 576 samples each. */
    private static byte[] silentMp3(int seconds) {
        byte[] bytes = new byte[seconds * 16000 / 576 * 36];
        for (int i = 0; i < bytes.length; i += 36) {
            bytes[i] = (byte) 0xFF;
            bytes[i + 1] = (byte) 0xF3;
            bytes[i + 2] = 0x18;
            bytes[i + 3] = (byte) 0xC0;
        }
        return bytes;
    }

    /** A 1x1 PNG whose colour comes from the image name. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        deflater.finish();
        byte[] buffer = new byte[64];
        int length = deflater.deflate(buffer);
        deflater.end();
        chunk(out, "IDAT", Arrays.copyOf(buffer, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // endregion
}
