/*
 * Stand-in for GetStream's feeds REST API (https://us-east-api.stream-io-api.com/api/v1.0/), which
 * can't be had. The served client io.getstream.client:stream-java (CloudClient, user-token auth)
 * talks to it: BackendServer serves it on its own port under /api/v1.0/, and the system property
 * stream.base.url points app.network.StreamFeedManager at that port.
 * It does what the calls of StreamFeedManager need: follow (a new follow copies the followed
 * feed's newest activities), enriched feed reads (limit, offset, id_gte/id_gt/id_lte/id_lt, "SU:<id>" users, own
 * and recent reactions, reaction counts), add activity (copied to its "to" feeds and fanned out to
 * the feeds that follow them), remove activity (also from the feeds that follow that feed), image
 * upload (served back at the returned URL) and delete, reactions and child reactions and their
 * deletion. Every call needs the api_key and a JWT (HS256 over {"user_id": ...} signed with
 * settings.json stream.api_secret, as the backend's get_stream_token issues it); a user may change
 * only their own feeds and reactions. State lives in memory, seeded from stubs/data/stream.json
 * (other members and their posts) and the users the backend hands over when it issues a token.
 */
package stubs.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import stubs.backend.Http;

public class StreamServer implements HttpHandler {

    public static final String PATH = "/api/v1.0/";
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);

    /** An API error: the HTTP status and GetStream's exception name. */
    private static class Fail extends Exception {
        final int status;
        final String exception;

        Fail(int status, String exception, String detail) {
            super(detail);
            this.status = status;
            this.exception = exception;
        }
    }

    private final Path dataDir;
    private String apiKey, apiSecret;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> activities = new HashMap<>();
    private final Map<String, TreeSet<String>> feeds = new HashMap<>();       // feed -> activity ids (ids sort by time)
    private final Map<String, Set<String>> followers = new HashMap<>();       // feed -> the feeds that follow it
    private final Map<String, JsonObject> reactions = new LinkedHashMap<>();  // in the order they were made
    private final Map<String, byte[]> images = new HashMap<>();
    private long sequence;

    public StreamServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Forgets every change and loads the seed again, with the key and secret of settings.json's "stream". */
    public synchronized void reset(JsonObject streamSettings) {
        users.clear();
        activities.clear();
        feeds.clear();
        followers.clear();
        reactions.clear();
        images.clear();
        apiKey = streamSettings.get("api_key").getAsString();
        apiSecret = streamSettings.get("api_secret").getAsString();
        JsonObject seed = Http.readJson(dataDir, "stream.json", "GetStream stand-in").getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            user(user.getAsJsonObject().get("id").getAsString(), user.getAsJsonObject().get("name").getAsString());
        }
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            String actor = post.get("actor").getAsString();
            JsonObject activity = new JsonObject();
            activity.addProperty("actor", "SU:" + actor);
            activity.addProperty("verb", "post");
            activity.addProperty("object", post.get("text").getAsString());
            activity.addProperty("text", post.get("text").getAsString());
            JsonArray to = new JsonArray();
            to.add(post.get("to").getAsString());
            activity.add("to", to);
            String id = addActivity("timeline:" + actor, activity, minutesAgo(now, post)).get("id").getAsString();
            for (JsonElement reaction : post.getAsJsonArray("reactions")) {
                JsonObject r = reaction.getAsJsonObject().deepCopy();
                r.addProperty("activity_id", id);
                addReaction(r, minutesAgo(now, r));
            }
        }
    }

    /** Creates or renames a user (the backend does this when it issues the user's token). */
    public synchronized void user(String id, String name) {
        String now = TIME.format(Instant.now());
        JsonObject user = users.computeIfAbsent(id, key -> new JsonObject());
        user.addProperty("id", id);
        user.addProperty("created_at", user.has("created_at") ? user.get("created_at").getAsString() : now);
        user.addProperty("updated_at", now);
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("profileImage", "");
        user.add("data", data);
    }

    /** How many uploaded images it serves. */
    public synchronized int imageCount() {
        return images.size();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // The client library reads a reply only if it is still waiting when the reply comes
            // (it closes the body right after), so the reply waits as long as a real network would.
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] reply;
        String type = "application/json";
        synchronized (this) {
            try {
                if (method.equals("GET") && path.startsWith("images/files/")) {
                    reply = images.get(path.substring("images/files/".length()));
                    if (reply == null) {
                        throw new Fail(404, "DoesNotExistException", "image not found");
                    }
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    Map<String, String> query = Http.query(exchange.getRequestURI().getRawQuery());
                    String user = authenticate(exchange, query);
                    reply = route(exchange, method, path.split("/"), query, body, user).toString()
                            .getBytes(StandardCharsets.UTF_8);
                }
            } catch (Fail fail) {
                JsonObject error = new JsonObject();
                error.addProperty("detail", fail.getMessage());
                error.addProperty("code", fail.status == 404 ? 16 : 17);
                error.addProperty("status_code", fail.status);
                error.addProperty("exception", fail.exception);
                status = fail.status;
                reply = error.toString().getBytes(StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                JsonObject error = new JsonObject();
                error.addProperty("detail", String.valueOf(e));
                error.addProperty("code", 4);
                error.addProperty("status_code", 400);
                error.addProperty("exception", "InputException");
                status = 400;
                reply = error.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        Http.send(exchange, status, type, reply);
    }

    private JsonObject route(HttpExchange exchange, String method, String[] p, Map<String, String> query, byte[] body,
                             String user) throws Fail {
        if (p[0].equals("feed") && p.length == 3 && method.equals("POST")) {
            return addActivity(ownFeed(p[1], p[2], user), json(body), System.currentTimeMillis());
        } else if (p[0].equals("feed") && p.length == 4 && p[3].equals("following") && method.equals("POST")) {
            return follow(ownFeed(p[1], p[2], user), json(body));
        } else if (p[0].equals("feed") && p.length == 4 && method.equals("DELETE")) {
            // The last path part is always taken as the activity id; the foreign_id query flag,
            // which GetStream uses to delete by foreign id instead, is ignored here.
            return removeActivity(ownFeed(p[1], p[2], user), p[3]);
        } else if (p[0].equals("enrich") && p.length == 4 && p[1].equals("feed") && method.equals("GET")) {
            return read(p[2] + ":" + p[3], query, user);
        } else if (p[0].equals("images") && p.length == 1 && method.equals("POST")) {
            return upload(exchange, body);
        } else if (p[0].equals("images") && p.length == 1 && method.equals("DELETE")) {
            String url = query.getOrDefault("url", "");
            if (images.remove(url.substring(url.lastIndexOf('/') + 1)) == null) {
                throw new Fail(404, "DoesNotExistException", "image not found");
            }
            return new JsonObject();
        } else if (p[0].equals("reaction") && p.length == 1 && method.equals("POST")) {
            JsonObject reaction = json(body);
            if (!reaction.has("user_id")) {
                reaction.addProperty("user_id", user);
            } else if (!reaction.get("user_id").getAsString().equals(user)) {
                throw new Fail(403, "NotAllowedException", "you may only add your own reactions");
            }
            return enrich(addReaction(reaction, System.currentTimeMillis()), user);
        } else if (p[0].equals("reaction") && p.length == 2 && method.equals("DELETE")) {
            return deleteReaction(p[1], user);
        }
        throw new Fail(404, "NotFoundException", "no such resource: " + String.join("/", p));
    }

    // ---- feeds and activities ----

    private String ownFeed(String slug, String owner, String user) throws Fail {
        if (!owner.equals(user)) {
            throw new Fail(403, "NotAllowedException", "you may only change your own feeds");
        }
        return slug + ":" + owner;
    }

    private JsonObject addActivity(String feed, JsonObject activity, long millis) {
        for (String field : new String[]{"actor", "verb", "object"}) {
            if (!activity.has(field) || activity.get(field).getAsString().isEmpty()) {
                throw new IllegalArgumentException("activity field " + field + " is required");
            }
        }
        // Ids sort in the order the activities were made (id_gte etc. compare them as text).
        String id = String.format("%012x-%04x-11ee-8000-%012x", millis, 0, sequence++);
        activity.addProperty("id", id);
        if (!activity.has("time")) {
            activity.addProperty("time", TIME.format(Instant.ofEpochMilli(millis)));
        }
        if (!activity.has("foreign_id")) {
            activity.addProperty("foreign_id", "");
        }
        activities.put(id, activity);
        deliver(feed, id);
        if (activity.has("to")) {
            for (JsonElement to : activity.getAsJsonArray("to")) {
                deliver(to.getAsString(), id);
            }
        }
        return activity;
    }

    /** Puts the activity in the feed and in every feed that follows it. */
    private void deliver(String feed, String id) {
        feed(feed).add(id);
        for (String follower : followers.getOrDefault(feed, Set.of())) {
            feed(follower).add(id);
        }
    }

    private TreeSet<String> feed(String feed) {
        return feeds.computeIfAbsent(feed, key -> new TreeSet<>());
    }

    private JsonObject follow(String source, JsonObject body) {
        String target = body.get("target").getAsString();
        int limit = body.has("activity_copy_limit") ? body.get("activity_copy_limit").getAsInt() : 300;
        if (!followers.computeIfAbsent(target, key -> new LinkedHashSet<>()).add(source)) {
            return new JsonObject(); // already following: nothing is copied again
        }
        int copied = 0;
        for (String id : feed(target).descendingSet()) {
            if (copied++ >= limit) {
                break;
            }
            feed(source).add(id);
        }
        return new JsonObject();
    }

    private JsonObject removeActivity(String feed, String id) throws Fail {
        if (!feed(feed).remove(id)) {
            throw new Fail(404, "DoesNotExistException", "activity " + id + " is not in " + feed);
        }
        for (String follower : followers.getOrDefault(feed, Set.of())) {
            feed(follower).remove(id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("removed", id);
        return answer;
    }

    private JsonObject read(String feed, Map<String, String> query, String user) {
        int limit = Math.min(Integer.parseInt(query.getOrDefault("limit", "25")), 100);
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        JsonArray results = new JsonArray();
        int skipped = 0;
        for (String id : feed(feed).descendingSet()) {
            if (results.size() >= limit) {
                break;
            } else if (inRange(id, query) && skipped++ >= offset) {
                results.add(enrich(activities.get(id), user, query));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        // The reply's next is always empty here, so a read never points to a further page;
        // GetStream's own reply carries the path of the next page there while more activities
        // remain.
        answer.addProperty("next", "");
        return answer;
    }

    private static boolean inRange(String id, Map<String, String> query) {
        return (!query.containsKey("id_gte") || id.compareTo(query.get("id_gte")) >= 0)
                && (!query.containsKey("id_gt") || id.compareTo(query.get("id_gt")) > 0)
                && (!query.containsKey("id_lte") || id.compareTo(query.get("id_lte")) <= 0)
                && (!query.containsKey("id_lt") || id.compareTo(query.get("id_lt")) < 0);
    }

    private JsonObject enrich(JsonObject stored, String user, Map<String, String> query) {
        JsonObject activity = stored.deepCopy();
        String actor = activity.get("actor").getAsString();
        if (actor.startsWith("SU:") && users.containsKey(actor.substring(3))) {
            activity.add("actor", users.get(actor.substring(3)).deepCopy());
        }
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject reaction : reactions.values()) {
            if (!reaction.has("parent") && reaction.get("activity_id").getAsString().equals(stored.get("id").getAsString())) {
                top.add(0, reaction);
            }
        }
        if ("true".equals(query.get("with_own_reactions"))) {
            activity.add("own_reactions", byKind(top, user, user));
        }
        if ("true".equals(query.get("with_recent_reactions"))) {
            activity.add("latest_reactions", byKind(top, null, user));
        }
        if ("true".equals(query.get("with_reaction_counts"))) {
            activity.add("reaction_counts", counts(top));
        }
        return activity;
    }

    // ---- reactions ----

    private JsonObject addReaction(JsonObject body, long millis) {
        if (!body.has("kind") || body.get("kind").getAsString().isEmpty()) {
            throw new IllegalArgumentException("reaction kind is required");
        }
        JsonObject reaction = new JsonObject();
        reaction.addProperty("id", UUID.randomUUID().toString());
        reaction.addProperty("kind", body.get("kind").getAsString());
        String parent = body.has("parent") ? body.get("parent").getAsString() : "";
        if (!parent.isEmpty()) {
            JsonObject of = reactions.get(parent);
            if (of == null) {
                throw new IllegalArgumentException("parent reaction " + parent + " does not exist");
            }
            reaction.addProperty("activity_id", of.get("activity_id").getAsString());
            reaction.addProperty("parent", parent);
        } else {
            String activity = body.has("activity_id") ? body.get("activity_id").getAsString() : "";
            if (!activities.containsKey(activity)) {
                throw new IllegalArgumentException("activity " + activity + " does not exist");
            }
            reaction.addProperty("activity_id", activity);
        }
        reaction.addProperty("user_id", body.get("user_id").getAsString());
        reaction.add("data", body.has("data") ? body.get("data").deepCopy() : new JsonObject());
        reaction.addProperty("created_at", TIME.format(Instant.ofEpochMilli(millis)));
        reaction.addProperty("updated_at", TIME.format(Instant.ofEpochMilli(millis)));
        reactions.put(reaction.get("id").getAsString(), reaction);
        return reaction;
    }

    private JsonObject deleteReaction(String id, String user) throws Fail {
        JsonObject reaction = reactions.get(id);
        if (reaction == null) {
            throw new Fail(404, "DoesNotExistException", "reaction " + id + " does not exist");
        } else if (!reaction.get("user_id").getAsString().equals(user)) {
            throw new Fail(403, "NotAllowedException", "you may only delete your own reactions");
        }
        reactions.remove(id);
        reactions.values().removeIf(child -> child.has("parent") && child.get("parent").getAsString().equals(id));
        return new JsonObject();
    }

    /** The reaction with its user and its child reactions (latest, the viewer's own, counts). */
    private JsonObject enrich(JsonObject stored, String viewer) {
        JsonObject reaction = stored.deepCopy();
        JsonObject user = users.get(stored.get("user_id").getAsString());
        if (user != null) {
            reaction.add("user", user.deepCopy());
        }
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject child : reactions.values()) {
            if (child.has("parent") && child.get("parent").getAsString().equals(stored.get("id").getAsString())) {
                children.add(0, child);
            }
        }
        reaction.add("latest_children", byKind(children, null, viewer));
        reaction.add("own_children", byKind(children, viewer, viewer));
        reaction.add("children_counts", counts(children));
        return reaction;
    }

    /** The reactions (newest first) grouped by kind, only those of onlyUser when it is not null. */
    private JsonObject byKind(List<JsonObject> list, String onlyUser, String viewer) {
        JsonObject groups = new JsonObject();
        for (JsonObject reaction : list) {
            if (onlyUser == null || reaction.get("user_id").getAsString().equals(onlyUser)) {
                String kind = reaction.get("kind").getAsString();
                if (!groups.has(kind)) {
                    groups.add(kind, new JsonArray());
                }
                groups.getAsJsonArray(kind).add(enrich(reaction, viewer));
            }
        }
        return groups;
    }

    private static JsonObject counts(List<JsonObject> list) {
        JsonObject counts = new JsonObject();
        for (JsonObject reaction : list) {
            String kind = reaction.get("kind").getAsString();
            counts.addProperty(kind, counts.has(kind) ? counts.get(kind).getAsInt() + 1 : 1);
        }
        return counts;
    }

    // ---- images ----

    /** Takes the multipart field "file" and answers the URL it is served at. */
    private JsonObject upload(HttpExchange exchange, byte[] body) throws Fail {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, "InputException", "a multipart body is required");
        }
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, headersEnd).toLowerCase();
            if (!headers.contains("content-type: image/")) {
                throw new Fail(400, "InputException", "only images can be uploaded");
            }
            String content = part.substring(headersEnd + 4, part.length() - 2);
            String name = UUID.randomUUID() + (headers.contains("image/png") ? ".png" : ".jpg");
            images.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject answer = new JsonObject();
            answer.addProperty("file", "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH + "images/files/" + name);
            return answer;
        }
        throw new Fail(400, "InputException", "the field file is required");
    }

    // ---- helpers ----

    /** The user_id of the request's token, checked against the key and secret in settings.json. */
    private String authenticate(HttpExchange exchange, Map<String, String> query) throws Fail {
        if (!apiKey.equals(query.get("api_key"))) {
            throw new Fail(401, "AuthenticationFailed", "api_key not valid");
        }
        // Only the Authorization token is checked: the Stream-Auth-Type header that GetStream
        // expects with a JWT is never read, and the token's header part is only signed over, never
        // parsed.
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String[] parts = token == null ? new String[0] : token.trim().split("\\.");
        try {
            if (parts.length == 3) {
                byte[] signature = Http.hs256(apiSecret, parts[0] + "." + parts[1]);
                if (MessageDigest.isEqual(signature, Base64.getUrlDecoder().decode(parts[2]))) {
                    JsonObject claims = JsonParser.parseString(
                            new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                    if (claims.has("user_id") && !claims.get("user_id").getAsString().isEmpty()) {
                        return claims.get("user_id").getAsString();
                    }
                }
            }
        } catch (Exception e) {
            // a token that can't be read is refused below
        }
        throw new Fail(401, "NotAuthenticated", "the Authorization token is not valid");
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static long minutesAgo(long now, JsonObject seed) {
        return now - seed.get("minutes_ago").getAsLong() * 60_000;
    }
}
