/*
 * Stand-in for the SendBird chat service behind the SendBird Android SDK (which can't be had): the chat
 * part of the backend stand-in (stubs.backend.BackendServer), added to it under /chat/ through its
 * context(path, handler) API and reached by the SDK stand-in (chatsdk.ChannelsRequest) over HTTP with
 * JSON. It keeps users (created on first connect), sessions, open channels with their members (a user
 * who enters becomes one), messages (user, admin and file messages; a message sent is stored and read
 * back), each user's blocked users, and uploaded profile pictures, all in memory, seeded from
 * stubs/data/chat.json (message times there are minutes before the server started).
 */
package stubs.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubs.backend.Http;

import static stubs.backend.Http.str;

public class ChatServer implements HttpHandler {

    private final Path dataDir;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();          // user id -> user
    private final Map<String, String> sessions = new HashMap<>();                 // session key -> user id
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();       // channel url -> channel
    private final Map<String, Set<String>> members = new HashMap<>();             // channel url -> user ids
    private final Map<String, List<JsonObject>> messages = new HashMap<>();       // channel url -> oldest first
    private final Map<String, Set<String>> blocks = new HashMap<>();              // user id -> blocked ids
    private final Map<String, byte[]> files = new HashMap<>();                    // file name -> content
    private final Map<String, String> fileTypes = new HashMap<>();
    private long nextMessageId;

    public ChatServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Adds an open channel (as the SendBird dashboard would); returns its URL. */
    public synchronized String addChannel(String name) {
        JsonObject channel = new JsonObject();
        channel.addProperty("channel_url", "open-" + UUID.randomUUID());
        channel.addProperty("name", name);
        channel.addProperty("cover_url", "");
        add(channel);
        return channel.get("channel_url").getAsString();
    }

    /** Forgets every change and loads the seed again (BackendServer.reset() calls it). */
    public synchronized void load() {
        users.clear();
        sessions.clear();
        channels.clear();
        members.clear();
        messages.clear();
        blocks.clear();
        files.clear();
        fileTypes.clear();
        nextMessageId = 1;
        JsonObject seed = Http.readJson(dataDir, "chat.json", "chat stand-in").getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "user_id"), user.getAsJsonObject().deepCopy());
        }
        for (JsonElement file : seed.getAsJsonArray("files")) {
            JsonObject f = file.getAsJsonObject();
            files.put(str(f, "name"), str(f, "content").getBytes(StandardCharsets.UTF_8));
            fileTypes.put(str(f, "name"), str(f, "type"));
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            JsonArray channelMembers = channel.remove("members").getAsJsonArray();
            JsonArray channelMessages = channel.remove("messages").getAsJsonArray();
            add(channel);
            String url = str(channel, "channel_url");
            channelMembers.forEach(id -> members.get(url).add(id.getAsString()));
            List<JsonObject> seeded = new ArrayList<>();
            channelMessages.forEach(message -> seeded.add(message.getAsJsonObject().deepCopy()));
            seeded.sort(Comparator.comparingLong(message -> -message.get("minutes_ago").getAsLong()));
            for (JsonObject message : seeded) {
                message.addProperty("created_at", now - message.remove("minutes_ago").getAsLong() * 60_000);
                store(url, message);
            }
        }
    }

    private void add(JsonObject channel) {
        String url = str(channel, "channel_url");
        channels.put(url, channel);
        members.put(url, new LinkedHashSet<>());
        messages.put(url, new ArrayList<>());
    }

    private JsonObject store(String url, JsonObject message) {
        message.addProperty("message_id", nextMessageId++);
        message.addProperty("channel_url", url);
        messages.get(url).add(message);
        return message;
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getRawPath().substring("/chat/".length()).split("/");
        for (int i = 0; i < path.length; i++) {
            path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
        }
        Map<String, String> query = Http.query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (method.equals("GET") && path.length == 2 && path[0].equals("files")) {
            byte[] content;
            String type;
            synchronized (this) {
                content = files.get(path[1]);
                type = fileTypes.get(path[1]);
            }
            if (content != null) {
                Http.send(exchange, 200, type, content);
                return;
            }
        }
        int[] status = {200};
        JsonObject answer;
        try {
            synchronized (this) {
                answer = answer(exchange, method, path, query, body, status);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status[0] = 500;
            answer = error(status, 500, 500901, "Internal error: " + e);
        }
        Http.send(exchange, status[0], "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(HttpExchange exchange, String method, String[] path, Map<String, String> query, byte[] body, int[] status) {
        String route = method + " " + path[0] + (path.length > 2 ? "/*/" + path[2] : path.length > 1 ? "/*" : "");
        if (route.equals("POST connect")) {
            String userId = str(json(body), "user_id");
            if (userId.isEmpty()) {
                return error(status, 400, 400151, "A user id is required to connect");
            }
            JsonObject user = users.computeIfAbsent(userId, id -> {
                JsonObject created = new JsonObject();
                created.addProperty("user_id", id);
                created.addProperty("nickname", "");
                created.addProperty("profile_url", "");
                return created;
            });
            String key = UUID.randomUUID().toString();
            sessions.put(key, userId);
            JsonObject answer = new JsonObject();
            answer.addProperty("session_key", key);
            answer.add("user", user.deepCopy());
            return answer;
        }
        String me = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Session-Key")));
        if (me == null) {
            return error(status, 401, 400108, "Not connected: connect first");
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/chat/";
        JsonObject channel = path.length > 1 ? channels.get(path[1]) : null;
        if (method.equals("DELETE") && path.length == 3 && path[0].equals("me") && path[1].equals("blocks")) {
            if (!blocks.getOrDefault(me, new LinkedHashSet<>()).remove(path[2])) {
                return error(status, 400, 400201, path[2] + " is not blocked");
            }
            return new JsonObject();
        }
        switch (route) {
            case "POST disconnect":
                sessions.values().remove(me);
                return new JsonObject();
            case "PUT me": {
                JsonObject update = json(body);
                if (str(update, "nickname").trim().isEmpty()) {
                    return error(status, 400, 400111, "The nickname can't be empty");
                }
                users.get(me).addProperty("nickname", str(update, "nickname").trim());
                if (update.has("profile_url") && !update.get("profile_url").isJsonNull()) {
                    users.get(me).addProperty("profile_url", str(update, "profile_url"));
                }
                return users.get(me).deepCopy();
            }
            case "POST me/*":
                if (path[1].equals("profile_image")) {
                    if (body.length == 0) {
                        return error(status, 400, 400111, "The image is empty");
                    }
                    String name = "profile-" + UUID.randomUUID() + ".jpg";
                    files.put(name, body);
                    fileTypes.put(name, String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
                    if (!query.getOrDefault("nickname", "").trim().isEmpty()) {
                        users.get(me).addProperty("nickname", query.get("nickname").trim());
                    }
                    users.get(me).addProperty("profile_url", host + "files/" + name);
                    return users.get(me).deepCopy();
                } else if (path[1].equals("blocks")) {
                    String blocked = str(json(body), "user_id");
                    if (!users.containsKey(blocked) || blocked.equals(me)) {
                        return error(status, 400, 400201, "No other user with the id " + blocked);
                    }
                    blocks.computeIfAbsent(me, id -> new LinkedHashSet<>()).add(blocked);
                    return users.get(blocked).deepCopy();
                }
                break;
            case "GET me/*":
                if (path[1].equals("blocks")) {
                    return list("users", blocks.getOrDefault(me, Set.of()));
                }
                break;
            case "GET open_channels": {
                List<JsonObject> sorted = new ArrayList<>(channels.values());
                sorted.sort(Comparator.comparing(c -> str(c, "name").toLowerCase()));
                // The page token is the index of the next channel in the name-sorted list, written
                // as text, whereas SendBird hands out an opaque token string.
                int from = query.getOrDefault("token", "").isEmpty() ? 0 : Integer.parseInt(query.get("token"));
                int to = Math.min(sorted.size(), from + Integer.parseInt(query.getOrDefault("limit", "10")));
                JsonArray page = new JsonArray();
                sorted.subList(Math.min(from, to), to).forEach(c -> page.add(channel(c)));
                JsonObject answer = new JsonObject();
                answer.add("channels", page);
                answer.addProperty("next", to < sorted.size() ? String.valueOf(to) : "");
                return answer;
            }
            case "GET channels/*":
                if (channel != null) {
                    return channel(channel);
                }
                break;
            case "POST channels/*/enter":
                if (channel != null) {
                    members.get(path[1]).add(me);
                    return channel(channel);
                }
                break;
            case "GET channels/*/members":
                if (channel != null) {
                    return list("members", members.get(path[1]));
                }
                break;
            case "GET channels/*/messages":
                if (channel != null) {
                    long before = Long.parseLong(query.getOrDefault("before", String.valueOf(Long.MAX_VALUE)));
                    int limit = Integer.parseInt(query.getOrDefault("limit", "30"));
                    JsonArray page = new JsonArray();
                    List<JsonObject> all = messages.get(path[1]);
                    for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
                        if (all.get(i).get("message_id").getAsLong() < before) {
                            page.add(message(all.get(i), host));
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("messages", page);
                    return answer;
                }
                break;
            case "POST channels/*/messages":
                if (channel != null) {
                    String text = str(json(body), "message").trim();
                    if (text.isEmpty()) {
                        return error(status, 400, 400111, "The message is empty");
                    } else if (!members.get(path[1]).contains(me)) {
                        return error(status, 403, 900100, "Enter the channel before sending");
                    }
                    JsonObject message = new JsonObject();
                    message.addProperty("type", "MESG");
                    message.addProperty("user_id", me);
                    message.addProperty("message", text);
                    message.addProperty("created_at", System.currentTimeMillis());
                    return message(store(path[1], message), host);
                }
                break;
            default:
                break;
        }
        return error(status, 404, 400201, "Not found: " + method + " /chat/" + String.join("/", path));
    }

    // ---- answers ----

    private JsonObject channel(JsonObject channel) {
        JsonObject answer = channel.deepCopy();
        answer.addProperty("participant_count", members.get(str(channel, "channel_url")).size());
        return answer;
    }

    private JsonObject list(String key, Set<String> userIds) {
        JsonArray array = new JsonArray();
        userIds.forEach(id -> array.add(users.get(id).deepCopy()));
        JsonObject answer = new JsonObject();
        answer.add(key, array);
        return answer;
    }

    /** The message with its sender's current profile and absolute file URLs. */
    private JsonObject message(JsonObject stored, String host) {
        JsonObject answer = stored.deepCopy();
        JsonElement userId = answer.remove("user_id");
        if (userId != null) {
            answer.add("user", users.get(userId.getAsString()).deepCopy());
        }
        if (answer.has("file")) {
            JsonObject file = answer.getAsJsonObject("file");
            file.addProperty("url", host + "files/" + str(file, "name"));
            file.addProperty("size", files.get(str(file, "name")).length);
            file.addProperty("type", fileTypes.get(str(file, "name")));
        }
        return answer;
    }

    private static JsonObject error(int[] status, int httpCode, int code, String message) {
        status[0] = httpCode;
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject json(byte[] body) {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
