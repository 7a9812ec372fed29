/*
 * Stand-in for the app's REST backend (https://api.service.example/, every endpoint of
 * app.network.ApiService), which can't be had. A small HTTP server on 127.0.0.1 whose state lives
 * in memory, seeded from the JSON files in stubs/data/: users.json (the registered users),
 * corona.json (who[] and self[] counts), graphs.json (daily series per country and US state),
 * news.json and articles.json (the pages), settings.json (app version, links, GetStream key and
 * secret, page size). Phone codes are printed to the log and readable through phoneCode(email).
 * Later stand-ins add their own handlers to the same server through context(path, handler).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.Http.str;

public class BackendServer {

    /** One endpoint: reads the request and returns the JSON answer (set r.code for another HTTP status). */
    public interface Endpoint {
        JsonObject answer(Request r) throws Exception;
    }

    public static class Request {
        public final HttpExchange exchange;
        public final Map<String, String> form;
        /** The path after a context that ends in "/", e.g. the page number. */
        public final String rest;
        public int code = 200;

        Request(HttpExchange exchange, Map<String, String> form, String rest) {
            this.exchange = exchange;
            this.form = form;
            this.rest = rest;
        }

        public String field(String name) {
            String value = form.get(name);
            return value == null ? "" : value.trim();
        }

        /** The token of an "authorization: Bearer <token>" header (any case), or "". */
        public String bearer() {
            String value = exchange.getRequestHeaders().getFirst("Authorization");
            return value == null ? "" : value.replaceFirst("^Bearer\\s+", "").trim();
        }
    }

    private static final DateTimeFormatter GRAPH_SEED = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    // The app sorts graph dates as "MM-dd-yy" (CovidStats.latestSeven and its siblings).
    private static final DateTimeFormatter GRAPH_DATE = DateTimeFormatter.ofPattern("MM-dd-yy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, HttpHandler> handlers = new LinkedHashMap<>();
    private HttpServer server;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // lower-case email -> user
    private final Map<String, String> sessions = new HashMap<>();          // session token -> email
    private final Map<String, String> phoneTokens = new HashMap<>();       // phone token -> email
    private final Map<String, String> phoneCodes = new HashMap<>();        // email -> 4-digit code
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> blocks = new ArrayList<>();
    private JsonObject corona, graphs, settings;
    private JsonArray news, articles;
    private String appVersion;
    private long nextUserId;
    /** The GetStream stand-in, served on the same port under /api/v1.0/ (the forum). */
    public final stubs.stream.StreamServer stream;
    /** The chat stand-in, served on the same port under /chat/. */
    public final stubs.chat.ChatServer chat;

    public BackendServer() {
        this(Paths.get("stubs", "data"));
    }

    public BackendServer(Path dataDir) {
        this.dataDir = dataDir;
        stream = new stubs.stream.StreamServer(dataDir);
        chat = new stubs.chat.ChatServer(dataDir);
        reset();
        on("POST", "/api/sessions/login", this::login);
        on("POST", "/api/sessions/register", this::register);
        on("POST", "/api/sessions/verify_phone", this::verifyPhone);
        on("POST", "/api/sessions/verify_email", this::verifyEmail);
        on("GET", "/api/v2/users/resend_activation", this::resendActivation);
        on("GET", "/api/users/me", this::currentUser);
        on("POST", "/api/patients/save_basic_info", this::saveBasicInfo);
        on("GET", "/api/patients/get_stream_token", this::streamToken);
        on("POST", "/auth/forgot_password", this::forgotPassword);
        on("POST", "/api/corona_reporter/create", this::createReport);
        on("POST", "/api/v2/covid/covid/block_post", r -> block(r, "post", "post_id"));
        on("POST", "/api/v2/covid/covid/block_comment", r -> block(r, "comment", "comment_id"));
        on("POST", "/api/v2/covid/covid/block_user", r -> block(r, "user", "block_user_id"));
        on("GET", "/api/requests/corona_data", this::coronaData);
        on("GET", "/api/requests/corona_news/", r -> page(r, news));
        on("GET", "/api/requests/corona_articles/", r -> page(r, articles));
        on("GET", "/api/requests/corona_app_version/android", this::appVersion);
        on("GET", "/api/v3/corona_data/graph_data/", this::graphData);
        on("GET", "/api/v3/corona_data/links", r -> with(ok(""), "links", settings.get("links")));
        context(stubs.stream.StreamServer.PATH, stream);
        context("/chat/", chat);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in: http://127.0.0.1:" + backend.port() + "/");
    }

    // ---- server life and the API for tests and later stand-ins ----

    /** Starts on 127.0.0.1 (port 0 = a free one). */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handlers.forEach(server::createContext);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Adds a handler for a path prefix (the longest matching prefix wins), also while running. */
    public void context(String path, HttpHandler handler) {
        handlers.put(path, handler);
        if (server != null) {
            server.createContext(path, handler);
        }
    }

    /** Forgets every change and reloads the seed data from the data files. */
    public synchronized void reset() {
        users.clear();
        sessions.clear();
        phoneTokens.clear();
        phoneCodes.clear();
        reports.clear();
        blocks.clear();
        nextUserId = 1;
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            users.put(str(user, "email").toLowerCase(), user.getAsJsonObject());
            nextUserId = Math.max(nextUserId, user.getAsJsonObject().get("id").getAsLong() + 1);
        }
        corona = read("corona.json").getAsJsonObject();
        graphs = read("graphs.json").getAsJsonObject();
        news = read("news.json").getAsJsonArray();
        articles = read("articles.json").getAsJsonArray();
        settings = read("settings.json").getAsJsonObject();
        appVersion = str(settings, "version");
        chat.load();
        stream.reset(settings.getAsJsonObject("stream"));
    }

    /** The last phone code made for this email, or null when none is pending. */
    public synchronized String phoneCode(String email) {
        return phoneCodes.get(email.toLowerCase());
    }

    public synchronized void setAppVersion(String version) {
        appVersion = version;
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> blocks() {
        return new ArrayList<>(blocks);
    }

    // ---- sessions and users ----

    private JsonObject login(Request r) {
        JsonObject user = users.get(r.field("email").toLowerCase());
        if (user == null || !str(user, "password").equals(r.field("password"))) {
            return error("Invalid email or password");
        }
        JsonObject answer = ok("Logged in");
        answer.addProperty("token", session(str(user, "email")));
        answer.addProperty("url", "dashboard");
        answer.addProperty("role", str(user, "role"));
        return answer;
    }

    private JsonObject register(Request r) {
        String email = r.field("email").toLowerCase();
        String password = r.form.getOrDefault("password", "");
        if (r.field("firstname").isEmpty() || r.field("lastname").isEmpty()) {
            return error("First name and last name are required");
        } else if (!email.matches(EMAIL)) {
            return error("Enter a valid email address");
        } else if (users.containsKey(email)) {
            return error("This email is already registered");
        } else if (password.length() < 6) {
            return error("The password needs at least 6 characters");
        } else if (!password.equals(r.form.get("cpassword"))) {
            return error("The passwords do not match");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        for (String key : new String[]{"type", "firstname", "lastname", "phone", "dob", "sex"}) {
            user.addProperty(key, r.field(key));
        }
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("role", "PATIENT");
        user.addProperty("phone_verified", false);
        users.put(email, user);
        String token = newToken();
        phoneTokens.put(token, email);
        newPhoneCode(user);
        return with(ok("Registered"), "token", token);
    }

    private JsonObject verifyPhone(Request r) {
        JsonObject user = user(phoneTokens, r);
        if (user == null) {
            return error("Unauthorized");
        } else if (!digits(r.field("phone")).equals(digits(str(user, "phone")))) {
            return error("This phone number does not belong to the account");
        } else if (!r.field("code").equals(phoneCodes.get(str(user, "email")))) {
            return error("Invalid verification code");
        }
        phoneCodes.remove(str(user, "email"));
        user.addProperty("phone_verified", true);
        return with(ok("Phone number verified"), "token", session(str(user, "email")));
    }

    private JsonObject resendActivation(Request r) {
        JsonObject user = user(phoneTokens, r);
        if (user == null) {
            return error("Unauthorized");
        }
        newPhoneCode(user);
        return with(ok("A new code was sent to " + str(user, "phone")), "info", info(user));
    }

    private JsonObject saveBasicInfo(Request r) {
        JsonObject user = user(phoneTokens, r);
        if (user == null) {
            return error("Unauthorized");
        } else if (digits(r.field("phone")).length() < 10) {
            return error("Enter a valid phone number");
        }
        user.addProperty("phone", r.field("phone"));
        user.addProperty("phone_verified", false);
        if (r.field("sms").equals("1")) {
            newPhoneCode(user);
        }
        return with(ok("Phone number updated"), "info", info(user));
    }

    private JsonObject currentUser(Request r) {
        JsonObject user = user(sessions, r);
        return user == null ? error("Unauthorized") : with(ok(""), "info", info(user));
    }

    private JsonObject verifyEmail(Request r) {
        String email = r.field("email").toLowerCase();
        if (!email.matches(EMAIL)) {
            return error("Enter a valid email address");
        }
        return users.containsKey(email) ? error("This email is already registered, please log in") : ok("This email is free");
    }

    private JsonObject forgotPassword(Request r) {
        String identity = r.field("identity");
        for (JsonObject user : users.values()) {
            if (str(user, "email").equalsIgnoreCase(identity)
                    || (!digits(identity).isEmpty() && digits(identity).equals(digits(str(user, "phone"))))) {
                return ok("Password reset instructions were sent to " + str(user, "email"));
            }
        }
        return error("No account found for " + identity);
    }

    private JsonObject streamToken(Request r) throws Exception {
        JsonObject user = user(sessions, r);
        if (user == null) {
            return error("Unauthorized");
        }
        JsonObject stream = settings.getAsJsonObject("stream");
        String userId = user.get("id").getAsString() + "-" + str(user, "firstname").toLowerCase().replaceAll("[^a-z0-9]", "");
        JsonObject claims = new JsonObject();
        claims.addProperty("user_id", userId);
        JsonObject answer = with(ok(""), "token", jwt(str(stream, "api_secret"), claims));
        answer.addProperty("api_key", str(stream, "api_key"));
        answer.addProperty("user_id", userId);
        this.stream.user(userId, str(user, "firstname") + " " + str(user, "lastname"));
        return answer;
    }

    // ---- reports and blocks ----

    private JsonObject createReport(Request r) {
        if (!r.field("email").matches(EMAIL)) {
            return error("A valid email is required");
        }
        JsonObject report = new JsonObject();
        r.form.forEach(report::addProperty);
        report.addProperty("created_on", LocalDateTime.now().format(STAMP));
        reports.add(report);
        return ok("Thank you, your report was saved");
    }

    private JsonObject block(Request r, String kind, String field) {
        JsonObject user = user(sessions, r);
        if (user == null) {
            return error("Unauthorized");
        } else if (r.field(field).isEmpty()) {
            return error(field + " is required");
        }
        JsonObject block = new JsonObject();
        block.addProperty("kind", kind);
        block.addProperty("id", r.field(field));
        block.addProperty("by", user.get("id").getAsString());
        blocks.add(block);
        return ok("Thank you, the " + kind + " was reported");
    }

    // ---- corona data, graphs, news, links, version ----

    private JsonObject coronaData(Request r) {
        JsonObject answer = with(ok(""), "text_message", corona.get("text_message"));
        answer.add("who", corona.get("who").deepCopy());
        answer.add("self", corona.get("self").deepCopy());
        return answer;
    }

    private JsonObject graphData(Request r) {
        JsonObject series = graphs.getAsJsonObject(r.rest.toLowerCase().replace(' ', '-').replaceAll("/+$", ""));
        if (series == null) {
            return with(error("No graph data for " + r.rest), "data", new JsonArray());
        }
        JsonArray confirmed = series.getAsJsonArray("confirmed");
        JsonArray deaths = series.getAsJsonArray("deaths");
        LocalDate start = LocalDate.parse(str(series, "start"), GRAPH_SEED);
        JsonArray data = new JsonArray();
        for (int i = 0; i < confirmed.size(); i++) {
            JsonObject day = new JsonObject();
            day.addProperty("id", i + 1);
            day.addProperty("country", str(series, "country"));
            day.addProperty("state", str(series, "state"));
            day.addProperty("date", start.plusDays(i).format(GRAPH_DATE));
            day.addProperty("confirmed", confirmed.get(i).getAsString());
            day.addProperty("deaths", deaths.get(i).getAsString());
            day.addProperty("active", String.valueOf(confirmed.get(i).getAsLong() - deaths.get(i).getAsLong()));
            data.add(day);
        }
        return with(ok(""), "data", data);
    }

    /** A NewsAPI-like page: status "ok" and the page's articles (pages count from 1). */
    private JsonObject page(Request r, JsonArray items) {
        JsonObject answer = new JsonObject();
        int page;
        try {
            page = Integer.parseInt(r.rest);
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            answer.addProperty("status", "error");
            answer.addProperty("message", "The page must be a number from 1");
            return answer;
        }
        int size = settings.get("page_size").getAsInt();
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, items.size()); i++) {
            pageItems.add(items.get(i).deepCopy());
        }
        answer.addProperty("status", "ok");
        answer.addProperty("totalResults", items.size());
        answer.add("articles", pageItems);
        return answer;
    }

    private JsonObject appVersion(Request r) {
        return with(ok(""), "version", appVersion);
    }

    // ---- helpers ----

    private void on(String method, String path, Endpoint endpoint) {
        context(path, exchange -> serve(method, path, endpoint, exchange));
    }

    private void serve(String method, String path, Endpoint endpoint, HttpExchange exchange) throws IOException {
        String uriPath = exchange.getRequestURI().getPath();
        Request r = new Request(exchange, form(exchange), path.endsWith("/") ? uriPath.substring(path.length()) : "");
        JsonObject answer;
        if (!path.endsWith("/") && !uriPath.equals(path)) {
            r.code = 404;
            answer = error("Not found");
        } else if (!exchange.getRequestMethod().equals(method)) {
            r.code = 405;
            answer = error("Use " + method);
        } else {
            try {
                synchronized (this) {
                    answer = endpoint.answer(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                r.code = 500;
                answer = error(e.toString());
            }
        }
        Http.send(exchange, r.code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The form-url-encoded fields of the body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private JsonElement read(String name) {
        return Http.readJson(dataDir, name, "backend stand-in");
    }

    /** The user of the request's bearer token in the given token table, or null (answered 401). */
    private JsonObject user(Map<String, String> tokens, Request r) {
        String email = tokens.get(r.bearer());
        if (email == null) {
            r.code = 401;
            return null;
        }
        return users.get(email);
    }

    private String session(String email) {
        String token = newToken();
        sessions.put(token, email);
        return token;
    }

    private void newPhoneCode(JsonObject user) {
        String code = String.format("%04d", random.nextInt(10000));
        phoneCodes.put(str(user, "email"), code);
        System.out.println("backend stand-in: phone code for " + str(user, "email") + " (" + str(user, "phone") + "): " + code);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The user's fields without the password. */
    private static JsonObject info(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }

    /** An HS256 JSON Web Token over the claims, signed with the secret. */
    public static String jwt(String secret, JsonObject claims) throws Exception {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String signed = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + base64.encodeToString(Http.hs256(secret, signed));
    }

    private static String digits(String text) {
        return text.replaceAll("\\D", "");
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("error", message);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject with(JsonObject answer, String key, Object value) {
        if (value instanceof JsonElement) {
            answer.add(key, ((JsonElement) value).deepCopy());
        } else {
            answer.addProperty(key, (String) value);
        }
        return answer;
    }
}
